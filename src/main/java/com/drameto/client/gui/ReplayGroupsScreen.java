/*
 * Lists the stored playlist group names as rows of an otterlib ConfigScreen and passes
 * selectedGroup to each row through OtterPlaylistButtons.groupRow. A footer button opens
 * ReplayGroupActionsScreen for the same selection, and Back returns to parent.
 */
package com.drameto.client.gui;

import com.drameto.client.gui.otter.OtterMenuNav;
import com.drameto.client.gui.otter.OtterPlaylistButtons;
import com.drameto.storage.ReplayGroupStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import one.oth3r.otterlib.chat.CTxT;
import one.oth3r.otterlib.client.screen.ConfigScreen;
import one.oth3r.otterlib.client.screen.utl.SimpleButton;

import org.jetbrains.annotations.Nullable;

public final class ReplayGroupsScreen {

   private ReplayGroupsScreen() {
   }

   public static Screen create(Screen parent, @Nullable String selectedGroup) {
      List<String> names;
      // A storage failure is logged and then treated as an empty list, so the menu still opens.
      try {
         names = new ArrayList<>(ReplayGroupStorage.listGroupNames());
      } catch (Exception e) {
         ReplayGroupStorage.logIo("list", e);
         names = List.of();
      }

      List<SimpleButton> rows = new ArrayList<>();
      // With no groups, a single 280x22 placeholder row is shown so the list is never blank.
      if (names.isEmpty()) {
         rows.add(
            new SimpleButton.Builder(new CTxT(Component.translatable("drameto.screen.groups.empty")))
               .size(280, 22)
               .build()
         );
      } else {
         for (String name : names) {
            // Each row receives the outer parent and the current selection, and the rows keep the
            // order that storage returned.
            rows.add(OtterPlaylistButtons.groupRow(name, selectedGroup, parent));
         }
      }

      List<SimpleButton> footer = new ArrayList<>();
      footer.add(OtterMenuNav.toScreen(new CTxT(Component.translatable("drameto.screen.groups.actions_menu")), 140, 22, unused -> ReplayGroupActionsScreen.create(parent, selectedGroup)));
      footer.add(SimpleButton.Templates.done(new CTxT(Component.translatable("gui.back"))).build());
      return new ConfigScreen(parent, new CTxT(Component.translatable("drameto.screen.groups.title")), rows, footer);
   }
}
