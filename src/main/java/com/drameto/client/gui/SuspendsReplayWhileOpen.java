package com.drameto.client.gui;

import net.minecraft.client.gui.screens.Screen;

/** Marker for screens that suspend replay playback while they are open. */
public interface SuspendsReplayWhileOpen {
    /** Whether the given screen implements {@link SuspendsReplayWhileOpen}. */
    static boolean isInstance(Screen screen) {
        // A null screen is not an instance, so this returns false when no screen is open.
        return screen instanceof SuspendsReplayWhileOpen;
    }
}
