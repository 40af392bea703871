// Stand-in for Minecraft's NarratableEntry (net.minecraft.client.gui.narration.NarratableEntry): a
// part of a screen the narrator reads; there is no narrator here.
package net.minecraft.client.gui.narration;

public interface NarratableEntry {
}
