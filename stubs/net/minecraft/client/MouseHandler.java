// Stand-in for Minecraft's mouse handler (net.minecraft.client.MouseHandler): mouse movement piles
// up between frames and turns the player once a frame while no screen is open.
package net.minecraft.client;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.SmoothDouble;

public class MouseHandler {
    /** Degrees of turn per pixel of mouse movement, at the default sensitivity. */
    private static final double DEGREES_PER_PIXEL = 0.15;

    private final Minecraft minecraft;
    private double accumulatedDX;
    private double accumulatedDY;
    private final SmoothDouble smoothTurnX = new SmoothDouble();
    private final SmoothDouble smoothTurnY = new SmoothDouble();

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void onMove(double dx, double dy) {
        this.accumulatedDX += dx;
        this.accumulatedDY += dy;
    }

    /** With a screen open the mouse is free, so the movement is dropped instead. */
    public void handleAccumulatedMovement() {
        if (this.minecraft.screen == null && this.minecraft.player instanceof LocalPlayer player) {
            player.turn(this.accumulatedDX * DEGREES_PER_PIXEL, this.accumulatedDY * DEGREES_PER_PIXEL);
        }
        this.accumulatedDX = 0;
        this.accumulatedDY = 0;
    }
}
