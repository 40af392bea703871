/*
 * Builds the playlist hub reached from the saved-replays list, with rows to play or clear the
 * queue and to open the queue editor or the groups list.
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

public final class ReplayPlaylistHubScreen {

   private static final int ROW_W = 280;
   private static final int ROW_H = 24;

   private ReplayPlaylistHubScreen() {
   }

   public static Screen create(Screen stackParent, @Nullable String savedSelection) {
      // A fresh saved list built with savedSelection is the Back target, and the queue editor and
      // groups list also open under it, so backing out of any of them lands on the saved list with
      // the same selection rather than on this hub.
      Screen backToSaved = SavedReplaysScreen.create(stackParent, savedSelection);
      List<SimpleButton> rows = new ArrayList<>();
      rows.add(OtterPlaylistButtons.playQueueWide());
      rows.add(OtterPlaylistButtons.clearQueueWide());
      rows.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.saved.queue_editor")), ROW_W, ROW_H, unused -> ReplayQueueScreen.create(backToSaved, null)));
      rows.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.saved.groups")), ROW_W, ROW_H, unused -> ReplayGroupsScreen.create(backToSaved, null)));
      List<SimpleButton> footer = List.of(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
      return new ConfigScreen(backToSaved, new CTxT(Component.translatable("drameto.screen.playlist_hub.title")), rows, footer);
   }
}
