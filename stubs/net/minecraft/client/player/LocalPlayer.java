// Stand-in for Minecraft's local player (net.minecraft.client.player.LocalPlayer): position, look,
// health and the connection of the one player in a flat singleplayer world. Each tick it walks a
// fixed step for each held direction key along where it looks.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

public class LocalPlayer extends AbstractClientPlayer {
    private static final double WALK_STEP = 0.2;
    private static final double SPRINT_STEP = 0.3;

    public final ClientPacketListener connection;
    public KeyboardInput input;
    public float yRotO;
    public float xRotO;
    private float yRot;
    private float xRot;
    private double x;
    private double y;
    private double z;
    private float health = 20.0F;

    public LocalPlayer(ClientPacketListener connection, KeyboardInput input) {
        this.connection = connection;
        this.input = input;
    }

    public void tick() {
        this.yRotO = this.yRot;
        this.xRotO = this.xRot;
        this.input.tick();
        int forward = (this.input.up ? 1 : 0) - (this.input.down ? 1 : 0);
        int strafe = (this.input.left ? 1 : 0) - (this.input.right ? 1 : 0);
        double step = this.input.sprinting ? SPRINT_STEP : WALK_STEP;
        // Yaw 0 looks along +Z and yaw 90 along -X, so left of yaw 0 is +X.
        double sin = Math.sin(Math.toRadians(this.yRot));
        double cos = Math.cos(Math.toRadians(this.yRot));
        this.x += (strafe * cos - forward * sin) * step;
        this.z += (forward * cos + strafe * sin) * step;
    }

    /** Mouse look: pitch stops at straight up and straight down. */
    public void turn(double yawDegrees, double pitchDegrees) {
        this.yRot += (float) yawDegrees;
        this.xRot = Math.max(-90.0F, Math.min(90.0F, this.xRot + (float) pitchDegrees));
    }

    public float getYRot() {
        return this.yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return this.xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    public float getHealth() {
        return this.health;
    }

    /**
     * No upper cap here; Minecraft also clamps to max health.
     */
    public void setHealth(float health) {
        this.health = Math.max(0.0F, health);
    }

    public boolean isDeadOrDying() {
        return this.health <= 0.0F;
    }
}
