// Stand-in for Minecraft's options (net.minecraft.client.Options): the vanilla key mappings, bound
// to their default keys, and the list that mods add their own key mappings to.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class Options {
    private static final KeyMapping.Category MOVEMENT =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "movement"));
    private static final KeyMapping.Category GAMEPLAY =
            KeyMapping.Category.register(Identifier.fromNamespaceAndPath("minecraft", "gameplay"));

    public final KeyMapping keyUp = new KeyMapping("key.forward", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_W, MOVEMENT);
    public final KeyMapping keyLeft = new KeyMapping("key.left", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_A, MOVEMENT);
    public final KeyMapping keyDown = new KeyMapping("key.back", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_S, MOVEMENT);
    public final KeyMapping keyRight = new KeyMapping("key.right", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_D, MOVEMENT);
    public final KeyMapping keyJump = new KeyMapping("key.jump", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_SPACE, MOVEMENT);
    public final KeyMapping keyShift = new KeyMapping("key.sneak", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_SHIFT, MOVEMENT);
    public final KeyMapping keySprint = new KeyMapping("key.sprint", InputConstants.Type.KEYSYM, GLFW.GLFW_KEY_LEFT_CONTROL, MOVEMENT);
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_LEFT, GAMEPLAY);
    public final KeyMapping keyUse = new KeyMapping("key.use", InputConstants.Type.MOUSE, GLFW.GLFW_MOUSE_BUTTON_RIGHT, GAMEPLAY);

    /**
     * Minecraft keeps its key mappings in a fixed array, which Fabric API enlarges when a mod
     * registers one. Here it is a growable list that starts with these nine.
     */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(
            keyUp, keyLeft, keyDown, keyRight, keyJump, keyShift, keySprint, keyAttack, keyUse));
}
