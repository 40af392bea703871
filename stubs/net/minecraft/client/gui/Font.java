// Stand-in for Minecraft's font (net.minecraft.client.gui.Font): text here is recorded, not drawn
// with glyphs, so the font carries nothing.
package net.minecraft.client.gui;

public class Font {
}
