// Stand-in for Fabric API's HudElementRegistry
// (net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry): the HUD's layers in drawing
// order, where mods attach their own beside the game's.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    /**
     * Only chat is known, so attaching before another vanilla layer throws here; Fabric API
     * accepts it.
     */
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    /** The game's own layers draw through the game, so only attached layers are held here. */
    private static final Map<Identifier, HudElement> ATTACHED = new HashMap<>();

    private HudElementRegistry() {}

    public static void attachElementBefore(Identifier beforeThis, Identifier id, HudElement element) {
        int at = ORDER.indexOf(beforeThis);
        if (at < 0) {
            throw new IllegalArgumentException("No HUD element " + beforeThis);
        }
        ORDER.add(at, id);
        ATTACHED.put(id, element);
    }

    public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Identifier id : ORDER) {
            HudElement element = ATTACHED.get(id);
            if (element != null) {
                element.extract(graphics, deltaTracker);
            }
        }
    }
}
