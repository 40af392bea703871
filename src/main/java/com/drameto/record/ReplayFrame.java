package com.drameto.record;

/**
 * Input of one recorded client tick: the keys held and the change of look since the previous
 * frame.
 */
public final class ReplayFrame {

    /**
     * The order of these key fields matches ReplayManager.keys, which pairs them by position with
     * the key mappings; the first seven are movement.
     */
    public boolean forward;
    public boolean back;
    public boolean left;
    public boolean right;
    public boolean jump;
    public boolean sneak;
    public boolean sprint;
    public boolean attack;
    public boolean use;
    /**
     * These are changes in the player's rotation; yaw 90 followed by 95 is stored as 5.
     */
    public float deltaYaw;
    public float deltaPitch;

    /**
     * The empty constructor leaves every key released and both deltas at 0; Gson uses it for
     * legacy JSON replays.
     */
    public ReplayFrame() {}

    /**
     * The parameters come in the field order, keys first and then the yaw and pitch changes.
     */
    public ReplayFrame(boolean forward, boolean back, boolean left, boolean right, boolean jump, boolean sneak,
            boolean sprint, boolean attack, boolean use, float deltaYaw, float deltaPitch) {
        this.forward = forward;
        this.back = back;
        this.left = left;
        this.right = right;
        this.jump = jump;
        this.sneak = sneak;
        this.sprint = sprint;
        this.attack = attack;
        this.use = use;
        this.deltaYaw = deltaYaw;
        this.deltaPitch = deltaPitch;
    }
}
