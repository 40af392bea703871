// Stand-in for Fabric API's KeyMappingHelper
// (net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper): adds a mod's key mapping to the
// game's options, where key presses find it.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

public final class KeyMappingHelper {
    private KeyMappingHelper() {}

    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        // Duplicates are added again here; Fabric API throws on a repeated name.
        Minecraft.getInstance().options.keyMappings.add(keyMapping);
        return keyMapping;
    }
}
