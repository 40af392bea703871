/*
 * Builds the action menu for one playlist group as an otterlib ConfigScreen. The play, queue-load
 * and delete buttons all receive selectedGroup, which may be null.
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

public final class ReplayGroupActionsScreen {

   private static final int ROW_W = 280;
   private static final int ROW_H = 24;

   private ReplayGroupActionsScreen() {
   }

   public static Screen create(Screen groupsParent, @Nullable String selectedGroup) {
      // The Back target is a fresh groups list built with the same selection, so leaving this menu
      // returns to that list with the group still passed as selected; delete receives groupsParent
      // instead.
      Screen backToGroups = ReplayGroupsScreen.create(groupsParent, selectedGroup);
      List<SimpleButton> rows = new ArrayList<>();
      rows.add(OtterPlaylistButtons.groupPlayWide(selectedGroup));
      rows.add(OtterPlaylistButtons.groupLoadToQueueWide(selectedGroup));
      rows.add(OtterPlaylistButtons.groupDeleteWide(selectedGroup, groupsParent));
      // The queue editor opens under groupsParent with no slot selected, so backing out of it
      // skips both this menu and the groups list.
      rows.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.saved.queue_editor")), ROW_W, ROW_H, unused -> ReplayQueueScreen.create(groupsParent, null)));
      List<SimpleButton> footer = List.of(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
      return new ConfigScreen(backToGroups, new CTxT(Component.translatable("drameto.screen.groups.actions_title")), rows, footer);
   }
}
