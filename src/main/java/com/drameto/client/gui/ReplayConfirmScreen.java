/*
 * Asks a yes/no question and reports the answer to the caller's consumer. Yes, No and Escape each
 * pass a boolean to that consumer and do nothing more; the screen never switches screens itself,
 * so the consumer must open the next one or this screen stays up.
 */
package com.drameto.client.gui;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;

public final class ReplayConfirmScreen extends Screen implements SuspendsReplayWhileOpen {

   private final Component message;
   private final Consumer<Boolean> resultConsumer;

   public ReplayConfirmScreen(Component title, Component message, Consumer<Boolean> resultConsumer) {
      super(title);
      this.message = message;
      this.resultConsumer = resultConsumer;
   }

   protected void init() {
      int cx = this.width / 2;
      int y = this.height / 2;
      // Yes spans cx - 105 to cx - 5 and No spans cx + 5 to cx + 105, leaving a 10-pixel gap on
      // the vertical centre.
      this.addRenderableWidget(
         Button.builder(CommonComponents.GUI_YES, button -> this.finish(true)).bounds(cx - 105, y, 100, 20).build()
      );
      this.addRenderableWidget(
         Button.builder(CommonComponents.GUI_NO, button -> this.finish(false)).bounds(cx + 5, y, 100, 20).build()
      );
   }

   private void finish(boolean yes) {
      this.resultConsumer.accept(yes);
   }

   public boolean keyPressed(KeyEvent event) {
      // Escape counts as No and returns true so the default Escape handling does not also run.
      if (event.isEscape()) {
         this.finish(false);
         return true;
      } else {
         return super.keyPressed(event);
      }
   }

   public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
      super.extractRenderState(graphics, mouseX, mouseY, partialTick);
      graphics.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 52, ReplayUiTheme.TITLE_COLOR);
      graphics.centeredText(this.font, this.message, this.width / 2, this.height / 2 - 30, ReplayUiTheme.SUBTITLE_COLOR);
      graphics.centeredText(this.font, Component.translatable("drameto.screen.delete_confirm.hint"), this.width / 2, this.height / 2 - 18, ReplayUiTheme.MUTED_COLOR);
   }
}
