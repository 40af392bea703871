// Stand-in for Minecraft's keyboard input (net.minecraft.client.player.KeyboardInput): once a tick
// it reads the movement key mappings into the state that the player moves by.
package net.minecraft.client.player;

import net.minecraft.client.Options;

public class KeyboardInput {
    private final Options options;
    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean jumping;
    public boolean shiftKeyDown;
    public boolean sprinting;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    public void tick() {
        this.up = this.options.keyUp.isDown();
        this.down = this.options.keyDown.isDown();
        this.left = this.options.keyLeft.isDown();
        this.right = this.options.keyRight.isDown();
        this.jumping = this.options.keyJump.isDown();
        this.shiftKeyDown = this.options.keyShift.isDown();
        this.sprinting = this.options.keySprint.isDown();
    }
}
