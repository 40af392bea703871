/*
 * Builds the replay control menu opened from the pause screen, choosing rows from the
 * ReplayManager state. Exactly one of four branches runs. Recording shows the tick count with stop
 * and discard. Playback shows progress, optional playlist and loop lines, and a stop button. Idle
 * shows a start button, and a busy manager that is neither recording nor playing shows only a
 * pending-record notice. The footer always offers the library and Back, which returns to
 * pauseParent.
 */
package com.drameto.client.gui;

import com.drameto.client.gui.otter.OtterReplayMenuButtons;
import com.drameto.record.ReplayManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.ConfigScreen;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

public final class ReplayMenuScreen {

   private ReplayMenuScreen() {
   }

   public static Screen create(Screen pauseParent) {
      ReplayManager rm = ReplayManager.INSTANCE;
      List<SimpleButton> rows = new ArrayList<>();
      // The keybind hint is added before the branch so it heads the menu in every state.
      rows.add(OtterReplayMenuButtons.statusLine(Component.translatable("drameto.screen.replay_menu.keybind_hint")));
      if (rm.isRecording()) {
         int ticks = rm.getRecordingTickCount();
         rows.add(OtterReplayMenuButtons.statusLine(Component.translatable("drameto.screen.replay_menu.recording_ticks", ticks)));
         rows.add(OtterReplayMenuButtons.statusLine(Component.translatable("drameto.screen.replay_menu.recording_hint")));
         rows.add(OtterReplayMenuButtons.stopSave(pauseParent));
         rows.add(OtterReplayMenuButtons.discard(pauseParent));
      } else if (rm.isPlaying()) {
         int next = rm.getPlaybackNextTickIndex();
         int total = rm.getPlaybackTotalTicks();
         rows.add(OtterReplayMenuButtons.statusLine(Component.translatable("drameto.screen.replay_menu.playback_progress", next, total)));
         // Only in playlist mode is a second line added, with the display position, the playlist
         // total and the current entry name.
         if (rm.isPlaylistMode()) {
            rows.add(
               OtterReplayMenuButtons.statusLine(
                  Component.translatable(
                     "drameto.screen.replay_menu.playlist_progress", rm.getPlaylistPositionDisplay(), rm.getPlaylistTotal(), rm.getPlaylistCurrentName()
                  )
               )
            );
         }

         if (rm.playbackLoops()) {
            rows.add(OtterReplayMenuButtons.statusLine(Component.translatable("drameto.screen.replay_menu.looping")));
         }

         rows.add(OtterReplayMenuButtons.stopPlayback(pauseParent));
      } else if (!rm.isBusy()) {
         rows.add(OtterReplayMenuButtons.startRecord());
      } else {
         rows.add(OtterReplayMenuButtons.statusLine(Component.translatable("drameto.screen.replay_menu.pending_record")));
      }

      List<SimpleButton> footer = new ArrayList<>();
      footer.add(OtterReplayMenuButtons.openLibrary(pauseParent));
      footer.add(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
      return new ConfigScreen(pauseParent, new CTxT(Component.translatable("drameto.screen.replay_menu.title")), rows, footer);
   }
}
