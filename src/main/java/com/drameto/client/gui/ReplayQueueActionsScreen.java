/*
 * Builds the queue editor's action menu as an otterlib ConfigScreen, with move, remove, clear,
 * save-as-group and a link to the groups list.
 */
package com.drameto.client.gui;

import com.drameto.client.gui.otter.OtterMenuNav;
import com.drameto.client.gui.otter.OtterPlaylistButtons;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.ConfigScreen;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

import org.jetbrains.annotations.Nullable;

public final class ReplayQueueActionsScreen {

   private static final int ROW_W = 280;
   private static final int ROW_H = 22;

   private ReplayQueueActionsScreen() {
   }

   public static Screen create(Screen queueParent, @Nullable Integer selectedSlot) {
      // The Back target is a rebuilt queue screen with the same slot selected, holding the queue
      // contents as they are when this menu is created.
      Screen backToQueue = ReplayQueueScreen.create(queueParent, selectedSlot);
      // -1 means no queue slot is selected
      int slot = selectedSlot != null ? selectedSlot : -1;
      List<SimpleButton> rows = new ArrayList<>();
      // The move and remove buttons get the slot and queueParent, not backToQueue; clear-all and
      // save-group take no slot.
      rows.add(OtterPlaylistButtons.queueMoveUpWide(slot, queueParent));
      rows.add(OtterPlaylistButtons.queueMoveDownWide(slot, queueParent));
      rows.add(OtterPlaylistButtons.queueRemoveWide(slot, queueParent));
      rows.add(OtterPlaylistButtons.queueClearAllWide(queueParent));
      rows.add(OtterPlaylistButtons.queueSaveGroupWide(queueParent));
      // The groups list opens under queueParent with no selection, so leaving it bypasses both
      // this menu and the queue screen.
      rows.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.saved.groups")), ROW_W, ROW_H, unused -> ReplayGroupsScreen.create(queueParent, null)));
      List<SimpleButton> footer = List.of(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
      return new ConfigScreen(backToQueue, new CTxT(Component.translatable("drameto.screen.queue.actions_title")), rows, footer);
   }
}
