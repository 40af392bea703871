package com.drameto.record;

/**
 * Chat line recorded together with a replay.
 */
public final class ReplayChatEvent {

    public int tickIndex;
    public String message;

    /**
     * The empty constructor leaves tickIndex at 0 and message null.
     */
    public ReplayChatEvent() {}

    public ReplayChatEvent(int tickIndex, String message) {
        this.tickIndex = tickIndex;
        this.message = message;
    }
}
