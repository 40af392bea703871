package com.drameto.record;

import java.util.ArrayList;
import java.util.List;

public final class ReplayData {

    /** Format version of the replay data. */
    public int format = 10;
    /** Loop playback for replay. */
    public boolean loop;
    /** Stop replay when the player dies. */
    public boolean stopOnDeath = true;
    /** Stop replay playback when the player takes damage. Default false. */
    public boolean stopOnDamage;

    /** Wall-clock time of the recording, in epoch milliseconds. */
    public long recordedAtEpochMillis;

    /**
     * True if {@link #recordingStartYaw} / {@link #recordingStartPitch} hold the player's rotation
     * at the start of the recording.
     */
    public boolean hasRecordingStartPose;
    /**
     * These are only meaningful when hasRecordingStartPose is true; otherwise both stay 0.
     */
    public float recordingStartYaw;
    public float recordingStartPitch;

    /** Optional extra data. */
    public byte[] extraPayload;

    public List<ReplayFrame> frames = new ArrayList<>();

    /** Chat lines recorded with the replay. */
    public List<ReplayChatEvent> chatEvents = new ArrayList<>();

    /**
     * The lists are public and assignable, so they may be null. Call this before reading them. It
     * replaces null with an empty list and keeps existing contents.
     */
    public void ensureLists() {
        if (frames == null) {
            frames = new ArrayList<>();
        }
        if (chatEvents == null) {
            chatEvents = new ArrayList<>();
        }
    }
}
