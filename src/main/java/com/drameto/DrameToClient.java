/*
 * Sets up the client side at startup. It loads the preferences and registers the three key
 * mappings. It then adds tick hooks, so key presses are drained at the start of each client tick
 * alongside the replay manager's start-tick work, and the manager's end-tick work runs afterwards.
 * Sent chat lines and commands are copied into the replay manager, and the status overlay is
 * placed just before vanilla chat.
 */
package com.drameto;

import com.drameto.client.ReplayHud;
import com.drameto.client.ReplayKeybinds;
import com.drameto.client.config.DrameToConfig;
import com.drameto.record.ReplayManager;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;

public final class DrameToClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        DrameToConfig.load();
        ReplayKeybinds.register();
        ClientTickEvents.START_CLIENT_TICK.register(ReplayKeybinds::tick);
        ClientTickEvents.START_CLIENT_TICK.register(ReplayManager.INSTANCE::onStartClientTick);
        ClientTickEvents.END_CLIENT_TICK.register(ReplayManager.INSTANCE::onEndClientTick);
        ClientSendMessageEvents.ALLOW_CHAT.register(msg -> {
            ReplayManager.INSTANCE.recordOutgoingChat(msg);
            // Returning true lets the message go out, so recording only observes it and never
            // blocks it.
            return true;
        });
        ClientSendMessageEvents.ALLOW_COMMAND.register(cmd -> {
            ReplayManager.INSTANCE.recordOutgoingChat("/" + cmd);
            return true;
        });
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, ReplayHud.ELEMENT_ID, ReplayHud::extract);
    }
}
