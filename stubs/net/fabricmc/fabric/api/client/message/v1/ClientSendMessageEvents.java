// Stand-in for Fabric API's ClientSendMessageEvents
// (net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents): asked before a chat line or a
// command leaves the client; one listener answering false keeps it back.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

public final class ClientSendMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(listeners -> message -> {
        for (AllowChat listener : listeners) {
            if (!listener.allowSendChatMessage(message)) {
                return false;
            }
        }
        return true;
    });
    public static final Event<AllowCommand> ALLOW_COMMAND = new Event<>(listeners -> command -> {
        for (AllowCommand listener : listeners) {
            if (!listener.allowSendCommandMessage(command)) {
                return false;
            }
        }
        return true;
    });

    private ClientSendMessageEvents() {}

    @FunctionalInterface
    public interface AllowChat {
        boolean allowSendChatMessage(String message);
    }

    /** The command comes without its leading slash. */
    @FunctionalInterface
    public interface AllowCommand {
        boolean allowSendCommandMessage(String command);
    }
}
