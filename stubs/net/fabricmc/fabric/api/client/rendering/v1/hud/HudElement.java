// Stand-in for Fabric API's HudElement (net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement):
// one layer of the HUD.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

@FunctionalInterface
public interface HudElement {
    void extract(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker);
}
