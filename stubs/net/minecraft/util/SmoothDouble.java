// Stand-in for Minecraft's SmoothDouble (net.minecraft.util.SmoothDouble): the cinematic camera's
// smoothing filter, which keeps the movement it has yet to hand out.
package net.minecraft.util;

public class SmoothDouble {
    private double targetValue;
    private double remainingValue;
    private double lastAmount;

    public void reset() {
        this.targetValue = 0;
        this.remainingValue = 0;
        this.lastAmount = 0;
    }
}
