/*
 * Builds the replay library hub: an optional status block for the active session, followed by
 * three navigation rows to saved replays, the queue and groups. Recording is checked before
 * playback, so at most one block appears, and when neither is active only the navigation rows are
 * shown. configParent is the Back target, while pauseScreen goes only to the session buttons.
 */
package com.drameto.client.gui;

import com.drameto.client.gui.otter.OtterMenuNav;
import com.drameto.client.gui.otter.OtterReplayMenuButtons;
import com.drameto.record.ReplayManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.ConfigScreen;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

public final class ReplayLibraryHubScreen {

   private static final int ROW_W = 280;
   private static final int ROW_H = 24;

   private ReplayLibraryHubScreen() {
   }

   public static Screen create(Screen configParent, Screen pauseScreen) {
      ReplayManager rm = ReplayManager.INSTANCE;
      List<SimpleButton> rows = new ArrayList<>();
      if (rm.isRecording()) {
         rows.add(
            OtterReplayMenuButtons.statusLine(
               Component.translatable("drameto.screen.replay_menu.recording_ticks", rm.getRecordingTickCount())
            )
         );
         rows.add(OtterReplayMenuButtons.stopSave(pauseScreen));
         rows.add(OtterReplayMenuButtons.discard(pauseScreen));
      } else if (rm.isPlaying()) {
         // Progress reads as the next tick index over the total ticks, for example 120 and 600
         // partway through a 600-tick replay.
         int next = rm.getPlaybackNextTickIndex();
         int total = rm.getPlaybackTotalTicks();
         rows.add(
            OtterReplayMenuButtons.statusLine(
               Component.translatable("drameto.screen.replay_menu.playback_progress", next, total)
            )
         );
         rows.add(OtterReplayMenuButtons.stopPlayback(pauseScreen));
      }

      // Each lambda builds its target from the screen that OtterMenuNav passes in as parent, with
      // no preselected entry, so the target lists open with nothing selected.
      rows.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.hub.saved")), ROW_W, ROW_H, parent -> SavedReplaysScreen.create(parent, null)));
      rows.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.hub.queue")), ROW_W, ROW_H, parent -> ReplayQueueScreen.create(parent, null)));
      rows.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.hub.groups")), ROW_W, ROW_H, parent -> ReplayGroupsScreen.create(parent, null)));

      List<SimpleButton> footer = List.of(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
      return new ConfigScreen(configParent, new CTxT(Component.translatable("drameto.screen.hub.title")), rows, footer);
   }
}
