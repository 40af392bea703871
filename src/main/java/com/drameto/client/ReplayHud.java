/*
 * Draws the replay status overlay in the top-left corner each frame, reading state from the replay
 * manager, the saved queue and the preferences. Each block that is shown stacks its lines downward
 * from a running y coordinate. Only active states take space, and later blocks move up when
 * earlier ones are hidden.
 */
package com.drameto.client;

import com.drameto.DrameToMod;
import com.drameto.client.config.DrameToConfig;
import com.drameto.client.gui.ReplayUiTheme;
import com.drameto.client.gui.SaveReplayNameScreen;
import com.drameto.client.playlist.ReplayQueueState;
import com.drameto.record.ReplayManager;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class ReplayHud {
    /**
     * Identifier under which the client entry point attaches this overlay before chat.
     */
    public static final Identifier ELEMENT_ID = Identifier.fromNamespaceAndPath(DrameToMod.MOD_ID, "status");

    private ReplayHud() {}

    public static void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        // Cursor for the next line. Each line adds 12 pixels, so recording plus saving draws at y
        // 4, 16 and 28.
        int y = 4;
        ReplayManager rm = ReplayManager.INSTANCE;
        if (rm.isRecording()) {
            // Colours are ARGB, and the leading FF keeps the text fully opaque.
            graphics.text(mc.font, Component.translatable("drameto.hud.recording"), 4, y, 0xFFFFDD55, false);
            y += 12;
            graphics.text(mc.font, Component.translatable("drameto.hud.recording_ticks", rm.getRecordingTickCount()), 4, y, 0xFFFFCC88, false);
            y += 12;
        }
        // The queue hint shows only when idle, with no screen open and at least one queued entry,
        // so it never shares the overlay with the recording or playback lines.
        if (DrameToConfig.get().showQueueHudHint
                && !rm.isRecording()
                && !rm.isPlaying()
                && mc.screen == null
                && ReplayQueueState.size() > 0) {
            graphics.text(mc.font, Component.translatable("drameto.hud.queue_built", ReplayQueueState.size()), 4, y, 0xFFAAAADD, false);
            y += 12;
        }
        if (mc.screen instanceof SaveReplayNameScreen) {
            graphics.text(mc.font, Component.translatable("drameto.hud.saving"), 4, y, 0xFF55FFFF, false);
            y += 12;
        }
        // Active and paused playback are drawn by separate blocks, and the suspended check keeps
        // this one hidden while paused.
        if (rm.isPlaying() && !rm.isPlaybackSuspended()) {
            int next = rm.getPlaybackNextTickIndex();
            int total = rm.getPlaybackTotalTicks();
            graphics.text(mc.font, Component.translatable("drameto.hud.playing", next, total), 4, y, ReplayUiTheme.ACCENT_PLAY, false);
            y += 12;
            if (rm.isPlaylistMode()) {
                graphics.text(mc.font,
                        Component.translatable(
                                "drameto.hud.playlist",
                                rm.getPlaylistPositionDisplay(),
                                rm.getPlaylistTotal(),
                                rm.getPlaylistCurrentName()),
                        4, y, 0xFF99BBFF, false);
                y += 12;
            }
            graphics.text(mc.font, Component.translatable("drameto.hud.playing_hint"), 4, y, 0xFF6688CC, false);
            y += 12;
        }
        if (rm.isPlaybackSuspended()) {
            int next = rm.getPlaybackNextTickIndex();
            int total = rm.getPlaybackTotalTicks();
            graphics.text(mc.font, Component.translatable("drameto.hud.replay_paused"), 4, y, 0xFFFFAA00, false);
            y += 12;
            graphics.text(mc.font, Component.translatable("drameto.hud.replay_paused_at", next, total), 4, y, 0xFFCC9933, false);
            // Here y is advanced before the playlist line rather than after, because nothing is
            // drawn below this last block.
            if (rm.isPlaylistMode()) {
                y += 12;
                graphics.text(mc.font,
                        Component.translatable(
                                "drameto.hud.playlist",
                                rm.getPlaylistPositionDisplay(),
                                rm.getPlaylistTotal(),
                                rm.getPlaylistCurrentName()),
                        4, y, 0xFFCC9933, false);
            }
        }
    }
}
