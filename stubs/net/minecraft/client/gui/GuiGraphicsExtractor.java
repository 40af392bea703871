// Stand-in for Minecraft's GuiGraphicsExtractor (net.minecraft.client.gui.GuiGraphicsExtractor):
// instead of drawing, it records each text in the order it is drawn, for the host example to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        // Position, colour and shadow are dropped; only the string is kept, in call order.
        this.lines.add(text.getString());
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        this.lines.add(text.getString());
    }

    public List<String> lines() {
        return this.lines;
    }
}
