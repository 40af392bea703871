/*
 * Renames one saved replay and returns to the saved-replays list. The Done button and the
 * confirmation key both run tryRename, which trims the input, rejects blank or taken names with
 * toasts, then calls ReplayStorage.rename. Every exit reopens the list through
 * SavedReplaysScreen.create with the same list parent, selecting the new name on success and the
 * original name otherwise.
 */
package com.drameto.client.gui;

import com.drameto.DrameToMod;
import com.drameto.client.ReplayClientFeedback;
import com.drameto.storage.ReplayStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public final class RenameReplayScreen extends Screen implements SuspendsReplayWhileOpen {

   private final Screen listParent;
   private final String originalName;
   private EditBox nameBox;

   public RenameReplayScreen(Screen listParent, String originalName) {
      super(Component.translatable("drameto.screen.rename.title"));
      this.listParent = listParent;
      this.originalName = originalName;
   }

   protected void init() {
      // The 200-wide box starts at cx - 100, so it is centred; the 98-wide buttons below cover cx
      // - 100 to cx - 2 and cx + 2 to cx + 100, leaving a 4-pixel gap.
      int cx = this.width / 2;
      int y = this.height / 4 + 46;
      this.nameBox = new EditBox(this.font, cx - 100, y, 200, 20, Component.translatable("drameto.screen.rename.new_name"));
      this.nameBox.setMaxLength(64);
      this.nameBox.setValue(this.originalName);
      this.nameBox.setFocused(true);
      this.addRenderableWidget(this.nameBox);
      y += 28;
      this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), button -> this.tryRename()).bounds(cx - 100, y, 98, 20).build());
      this.addRenderableWidget(
         Button.builder(
               Component.translatable("gui.cancel"), button -> {
                  Minecraft mc = this.minecraft;
                  if (mc != null) {
                     mc.setScreen(SavedReplaysScreen.create(this.listParent, this.originalName));
                  }
               }
            )
            .bounds(cx + 2, y, 98, 20)
            .build()
      );
   }

   public boolean keyPressed(KeyEvent event) {
      // Confirmation only renames while the box has focus; any other key, or confirmation with
      // focus elsewhere, falls through to the default handling.
      if (event.isConfirmation() && this.nameBox.isFocused()) {
         this.tryRename();
         return true;
      } else {
         return super.keyPressed(event);
      }
   }

   private void tryRename() {
      // The input is trimmed before every check, so "  clip " with originalName "clip" counts as
      // unchanged and just closes the screen; the comparison is case-sensitive, so "Clip" goes on
      // to the storage checks.
      String to = this.nameBox.getValue().trim();
      Minecraft mc = this.minecraft;
      if (mc != null) {
         if (to.isEmpty()) {
            ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.rename_need_name"));
         } else if (to.equals(this.originalName)) {
            mc.setScreen(SavedReplaysScreen.create(this.listParent, this.originalName));
         } else {
            try {
               // A taken name stops here with a toast, before ReplayStorage.rename is called; an
               // exception from either call is logged and toasted and leaves this screen open.
               if (ReplayStorage.nameExists(to)) {
                  ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.rename_target_exists"));
                  return;
               }

               ReplayStorage.rename(this.originalName, to);
               mc.setScreen(SavedReplaysScreen.create(this.listParent, to));
            } catch (Exception e) {
               DrameToMod.LOGGER.error("Failed to rename replay", e);
               ReplayClientFeedback.toast(mc, Component.translatable("drameto.toast.rename_failed"));
            }
         }
      }
   }

   public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      ReplayUiTheme.titleWithSubtitle(graphics, this.font, this.width, this.height / 4 + 14, this.title, Component.translatable("drameto.screen.rename.subtitle"));
      // The label at height / 4 + 32 sits above the box at + 46, and it is drawn before super so
      // the widgets paint over it.
      graphics.text(this.font, Component.translatable("drameto.screen.rename.new_name"), this.width / 2 - 100, this.height / 4 + 32, ReplayUiTheme.SUBTITLE_COLOR);
      super.extractRenderState(graphics, mouseX, mouseY, partialTick);
   }
}
