/*
 * Shared colour constants and a helper that draws a centred title with its subtitle, used by the
 * replay screens.
 */
package com.drameto.client.gui;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public final class ReplayUiTheme {

   public static final int TITLE_COLOR = -1;
   public static final int SUBTITLE_COLOR = -3158065;
   public static final int MUTED_COLOR = -5395027;
   public static final int ACCENT_RECORD = -7798870;
   public static final int ACCENT_PLAY = -7820545;

   private ReplayUiTheme() {
   }

   public static void titleWithSubtitle(GuiGraphicsExtractor graphics, Font font, int screenW, int titleY, Component title, Component subtitle) {
      // Both lines centre on screenW / 2, and the subtitle sits 10 pixels below titleY.
      graphics.centeredText(font, title, screenW / 2, titleY, TITLE_COLOR);
      graphics.centeredText(font, subtitle, screenW / 2, titleY + 10, SUBTITLE_COLOR);
   }
}
