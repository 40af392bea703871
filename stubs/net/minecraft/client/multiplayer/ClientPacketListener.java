// Stand-in for Minecraft's connection to the server
// (net.minecraft.client.multiplayer.ClientPacketListener): chat lines and commands that Fabric API's
// send events let through go to the server, which the host example stands for.
package net.minecraft.client.multiplayer;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;

public class ClientPacketListener {
    private final Consumer<String> server;

    public ClientPacketListener(Consumer<String> server) {
        this.server = server;
    }

    public void sendChat(String message) {
        if (ClientSendMessageEvents.ALLOW_CHAT.invoker().allowSendChatMessage(message)) {
            this.server.accept("chat: " + message);
        }
    }

    /** The command comes without its slash, as the chat screen hands it on. */
    public void sendCommand(String command) {
        if (ClientSendMessageEvents.ALLOW_COMMAND.invoker().allowSendCommandMessage(command)) {
            this.server.accept("command: /" + command);
        }
    }
}
