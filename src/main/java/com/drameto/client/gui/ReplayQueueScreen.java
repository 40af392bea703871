/*
 * Shows the playback queue as one row per entry, with an actions menu, play and Back in the
 * footer. The rows come from a copy taken from ReplayQueueState when the screen is built, so later
 * queue changes appear only after a rebuild.
 */
package com.drameto.client.gui;

import com.drameto.client.gui.otter.OtterMenuNav;
import com.drameto.client.gui.otter.OtterPlaylistButtons;
import com.drameto.client.playlist.ReplayQueueState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.ConfigScreen;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

import org.jetbrains.annotations.Nullable;

public final class ReplayQueueScreen {

   private ReplayQueueScreen() {
   }

   public static Screen create(Screen parent, @Nullable Integer selectedSlot) {
      List<String> q = ReplayQueueState.copy();
      // A null slot becomes -1, which matches no index produced by the loop below.
      int sel = selectedSlot != null ? selectedSlot : -1;
      List<SimpleButton> rows = new ArrayList<>();
      if (q.isEmpty()) {
         rows.add(
            new SimpleButton.Builder(new CTxT(Component.translatable("drameto.screen.queue.empty")))
               .size(280, 22)
               .build()
         );
      } else {
         for (int i = 0; i < q.size(); i++) {
            rows.add(OtterPlaylistButtons.queueRow(i, q.get(i), sel, parent));
         }
      }

      List<SimpleButton> footer = new ArrayList<>();
      // A negative sel goes back to the actions menu as null: a null slot becomes -1 here and null
      // again there, while slot 2 passes through as 2.
      footer.add(
         OtterMenuNav.toScreen(
            new CTxT(Component.translatable("drameto.screen.queue.actions_menu")),
            130,
            22,
            unused -> ReplayQueueActionsScreen.create(parent, sel >= 0 ? sel : null)
         )
      );
      footer.add(OtterPlaylistButtons.queuePlay());
      footer.add(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
      // The title carries the queue length, which is 0 when the placeholder row is shown.
      return new ConfigScreen(parent, new CTxT(Component.translatable("drameto.screen.queue.title", q.size())), rows, footer);
   }
}
