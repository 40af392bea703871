/*
 * Registers three key mappings and, on each client tick, drains their queued presses. The record
 * key starts, defers or ends a recording, and hands the finished buffer to the save screen through
 * a shared holder. The library key opens a replay browser whose form depends on whether the pause
 * menu is showing, and the stop key ends playback. register must run before tick, since the
 * mapping fields stay null until then.
 */
package com.drameto.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.drameto.DrameToMod;
import com.drameto.client.gui.ReplayDataHolder;
import com.drameto.client.gui.ReplayLibraryHubScreen;
import com.drameto.client.gui.SaveReplayNameScreen;
import com.drameto.client.gui.SavedReplaysScreen;
import com.drameto.record.ReplayManager;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public final class ReplayKeybinds {
    /**
     * The category is created once at class load, with the mod id as both namespace and path.
     */
    private static final KeyMapping.Category CATEGORY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath(DrameToMod.MOD_ID, DrameToMod.MOD_ID));

    public static KeyMapping toggleRecordSave;
    public static KeyMapping openReplayPicker;
    public static KeyMapping stopPlayback;

    private ReplayKeybinds() {}

    public static void register() {
        toggleRecordSave = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.drameto.toggle_record", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F7, CATEGORY));
        openReplayPicker = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.drameto.open_picker", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F8, CATEGORY));
        stopPlayback = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.drameto.stop_playback", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_F9, CATEGORY));
    }

    /**
     * Record and library keys only act when no screen is open or when the pause screen is open.
     */
    private static boolean allowsRecordOrLibraryKeys(Screen scr) {
        return scr == null || scr instanceof PauseScreen;
    }

    public static void tick(Minecraft client) {
        // Outside a world no clicks are consumed here and nothing acts.
        if (client.player == null || client.level == null) {
            return;
        }

        while (toggleRecordSave.consumeClick()) {
            Screen scr = client.screen;
            // A click made while some other screen is open has already been consumed, so it is
            // dropped rather than kept for later.
            if (!allowsRecordOrLibraryKeys(scr)) {
                continue;
            }
            PauseScreen pause = scr instanceof PauseScreen p ? p : null;
            if (ReplayManager.INSTANCE.isRecording()) {
                // Stop recording into a buffer and open the save UI.
                ReplayDataHolder.pendingSave = ReplayManager.INSTANCE.stopRecordingToBuffer();
                client.setScreen(new SaveReplayNameScreen(pause));
            } else if (ReplayManager.INSTANCE.isPlaying()) {
                // Ignored while playing back.
            } else {
                // When paused, recording is not started here. The screen is closed, the manager is
                // asked to begin after unpause, and a toast says so.
                if (pause != null) {
                    // Close the pause screen; recording starts once the game is unpaused.
                    client.setScreen(null);
                    ReplayManager.INSTANCE.requestStartAfterUnpause();
                    ReplayClientFeedback.toast(client, Component.translatable("drameto.toast.record_after_unpause"));
                } else {
                    ReplayManager.INSTANCE.startRecordingNow();
                }
            }
        }

        while (openReplayPicker.consumeClick()) {
            Screen scr = client.screen;
            if (!allowsRecordOrLibraryKeys(scr)) {
                continue;
            }
            PauseScreen pause = scr instanceof PauseScreen p ? p : null;
            if (pause != null) {
                // From the pause menu the hub gets the pause screen in both arguments; otherwise
                // the saved list opens with no parent.
                client.setScreen(ReplayLibraryHubScreen.create(pause, pause));
            } else {
                client.setScreen(SavedReplaysScreen.create(null));
            }
        }

        // Unlike the other two keys, stop playback is honoured whatever screen is open.
        while (stopPlayback.consumeClick()) {
            ReplayManager.INSTANCE.stopPlayback(client, "Keybind");
        }
    }
}
