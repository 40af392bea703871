// Stand-in for Minecraft's key mapping (net.minecraft.client.KeyMapping): a named action bound to
// one key, with its held state and the presses not yet handled.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final InputConstants.Type type;
    private final int keyCode;
    private boolean isDown;
    private int clickCount;

    /**
     * Name and category are dropped here; Minecraft keeps both.
     */
    public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category) {
        this.type = type;
        this.keyCode = keyCode;
    }

    public boolean matches(InputConstants.Type type, int keyCode) {
        return this.type == type && this.keyCode == keyCode;
    }

    /** A press, counted until the game handles it. */
    public void click() {
        this.clickCount++;
    }

    public boolean consumeClick() {
        if (this.clickCount == 0) {
            return false;
        }
        this.clickCount--;
        return true;
    }

    public boolean isDown() {
        return this.isDown;
    }

    public void setDown(boolean down) {
        this.isDown = down;
    }

    /** A heading of the controls list, which has no part here, so a category is its id alone. */
    public record Category(Identifier id) {

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
