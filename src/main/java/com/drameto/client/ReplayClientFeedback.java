/*
 * Writes a message to the action bar without the animated colour, and does nothing while the
 * client or its GUI is unset.
 */
package com.drameto.client;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/** Lightweight player-facing feedback via the overlay action bar. */
public final class ReplayClientFeedback {
    private ReplayClientFeedback() {}

    public static void toast(Minecraft mc, Component message) {
        if (mc != null && mc.gui != null) {
            mc.gui.setOverlayMessage(message, false);
        }
    }
}
