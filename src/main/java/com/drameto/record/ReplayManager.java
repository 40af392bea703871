/*
 * Records the local player's input as one frame per unpaused client tick, and plays frames back by
 * setting the same key bindings and turning the player. Within a tick the hooks must run in this
 * order: onStartClientTick applies the next frame and sets frameThisTick; onKeyboardInputTickHead
 * sets the movement keys again; afterLocalPlayerTick restores the previous-tick look; and
 * onEndClientTick records, checks the stop conditions, sends chat and advances. A finished replay
 * loops itself, moves to the next playlist entry, or stops and releases the keys it held.
 */
package com.drameto.record;

import com.drameto.DrameToMod;
import com.drameto.client.gui.SuspendsReplayWhileOpen;
import com.drameto.mixin.client.KeyMappingReplayAccessor;
import com.drameto.storage.ReplayStorage;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.player.LocalPlayer;

/**
 * Records the local player's input once per client tick and plays recorded input back, one replay
 * or a playlist of them. A recording and a playback may run at the same time.
 */
public final class ReplayManager {
    public static final ReplayManager INSTANCE = new ReplayManager();

    /** The first seven keys, in {@link #mappings} order, are the ones the player moves by. */
    private static final int MOVEMENT_KEYS = 7;
    /**
     * This is the length of the mappings and keys arrays: the movement keys, then attack and use.
     */
    private static final int KEYS = 9;

    /**
     * Null whenever nothing is being recorded; playing below is likewise null when nothing plays.
     */
    private ReplayData recording;
    private boolean startPending;
    /** Look at the previous recorded frame, so each frame stores only the change. */
    private float recordedYaw;
    private float recordedPitch;

    private ReplayData playing;
    /**
     * playlist and playlistNames share playlistIndex as their index.
     */
    private List<ReplayData> playlist = List.of();
    /** Empty for a single replay started by startPlayback, which is not a playlist. */
    private List<String> playlistNames = List.of();
    private int playlistIndex;
    /**
     * Index of the next frame to play in the current replay.
     */
    private int playbackIndex;
    /** The frame applied at the start of this tick; null on a tick that played nothing. */
    private ReplayFrame frameThisTick;
    /** The frame played before this one, so attack and use click only when newly pressed. */
    private ReplayFrame previousFrame;
    /** The frame whose keys are held down now, released when playback stops or suspends. */
    private ReplayFrame heldFrame;
    /**
     * The look from before this tick's frame turned the player, put back as the previous-tick look
     * after the player ticks.
     */
    private float yawBeforeFrame;
    private float pitchBeforeFrame;
    /**
     * Health after the previous played frame, compared for stopOnDamage.
     */
    private float healthAtLastFrame;

    private ReplayManager() {}

    public void startRecordingNow() {
        // A pending start is used up even when there is no player, in which case no recording
        // begins.
        this.startPending = false;
        if (!(Minecraft.getInstance().player instanceof LocalPlayer player)) {
            return;
        }
        ReplayData data = new ReplayData();
        data.recordedAtEpochMillis = System.currentTimeMillis();
        data.hasRecordingStartPose = true;
        data.recordingStartYaw = player.getYRot();
        data.recordingStartPitch = player.getXRot();
        // Deltas are taken from the start pose, so the first frame holds the turn made during its
        // own tick.
        this.recordedYaw = data.recordingStartYaw;
        this.recordedPitch = data.recordingStartPitch;
        this.recording = data;
    }

    /** Paused ticks are not recorded, so the start waits for the first tick that runs. */
    public void requestStartAfterUnpause() {
        this.startPending = true;
    }

    public void recordOutgoingChat(String text) {
        if (this.recording != null) {
            // The index is that of the frame about to be recorded: chat sent after three frames
            // gets 3 and is replayed at the end of the tick that plays frames[3].
            this.recording.chatEvents.add(new ReplayChatEvent(this.recording.frames.size(), text));
        }
    }

    public ReplayData stopRecordingToBuffer() {
        ReplayData data = this.recording;
        this.recording = null;
        // Null when nothing was being recorded.
        return data;
    }

    public void discardRecording() {
        this.recording = null;
    }

    public void startPlayback(ReplayData data) {
        start(List.of(data), List.of());
    }

    /** Replays that fail to load are logged and left out of the playlist. */
    public boolean startPlaylistByNames(List<String> names) {
        List<ReplayData> loaded = new ArrayList<>();
        List<String> loadedNames = new ArrayList<>();
        for (String name : names) {
            try {
                loaded.add(ReplayStorage.load(name));
                // A name is added only after its replay loads, so names and replays stay paired by
                // index.
                loadedNames.add(name);
            } catch (Exception e) {
                ReplayStorage.logIo("load", e);
            }
        }
        if (loaded.isEmpty()) {
            // When nothing loaded, the current playback, if any, keeps running.
            return false;
        }
        start(loaded, loadedNames);
        return true;
    }

    private void start(List<ReplayData> replays, List<String> names) {
        Minecraft mc = Minecraft.getInstance();
        // The previous playback's held keys are released before its state is replaced.
        stopPlayback(mc, "Replaced by a new playback");
        this.playlist = replays;
        this.playlistNames = names;
        this.playlistIndex = 0;
        startReplay(mc, replays.get(0));
    }

    private void startReplay(Minecraft mc, ReplayData data) {
        data.ensureLists();
        this.playing = data;
        this.playbackIndex = 0;
        // With no previous frame, an attack or use held in the first frame clicks.
        this.previousFrame = null;
        if (!(mc.player instanceof LocalPlayer player)) {
            return;
        }
        if (data.hasRecordingStartPose) {
            // The old look is set too, so the view snaps to the pose instead of sweeping to it.
            player.setYRot(data.recordingStartYaw);
            player.setXRot(data.recordingStartPitch);
            player.yRotO = data.recordingStartYaw;
            player.xRotO = data.recordingStartPitch;
        }
        this.healthAtLastFrame = player.getHealth();
    }

    public void stopPlayback(Minecraft mc, String reason) {
        if (this.playing == null) {
            return;
        }
        releaseHeldKeys(mc.options);
        this.playing = null;
        this.playlist = List.of();
        this.playlistNames = List.of();
        this.frameThisTick = null;
        this.previousFrame = null;
        DrameToMod.LOGGER.info("Replay playback stopped: {}", reason);
    }

    public void onStartClientTick(Minecraft mc) {
        // Cleared first, so the later hooks act only on a tick that actually plays a frame.
        this.frameThisTick = null;
        if (!(mc.player instanceof LocalPlayer player) || mc.level == null) {
            return;
        }
        // The recording starts on the first unpaused tick, and the end of that tick records its
        // first frame.
        if (this.startPending && !mc.isPaused()) {
            startRecordingNow();
        }
        if (this.playing == null) {
            return;
        }
        if (isPlaybackSuspended()) {
            // While suspended, keys are let go every tick and the index stays put; previousFrame
            // is kept, so an attack held across the suspension does not click again.
            releaseHeldKeys(mc.options);
            return;
        }
        if (mc.isPaused()) {
            return;
        }
        if (this.playbackIndex >= this.playing.frames.size()) {
            // Only a replay with no frames gets here; it ends without playing a tick.
            finishReplay(mc);
            return;
        }
        ReplayFrame frame = this.playing.frames.get(this.playbackIndex);
        this.yawBeforeFrame = player.getYRot();
        this.pitchBeforeFrame = player.getXRot();
        player.setYRot(this.yawBeforeFrame + frame.deltaYaw);
        // Pitch is clamped to [-90, 90], so 85 plus a delta of 10 gives 90; yaw is not limited.
        player.setXRot(Math.max(-90.0F, Math.min(90.0F, this.pitchBeforeFrame + frame.deltaPitch)));
        // All nine keys, attack and use included, are held as the frame says.
        setDown(mc.options, frame, KEYS);
        // A click is what the game attacks or uses on; holding the key alone does not repeat it.
        if (frame.attack && (this.previousFrame == null || !this.previousFrame.attack)) {
            // Attack in frames true, true, false, true clicks on the first and fourth.
            click(mc.options.keyAttack);
        }
        if (frame.use && (this.previousFrame == null || !this.previousFrame.use)) {
            click(mc.options.keyUse);
        }
        this.previousFrame = frame;
        this.heldFrame = frame;
        this.frameThisTick = frame;
    }

    public void onKeyboardInputTickHead(Minecraft mc) {
        if (this.frameThisTick == null) {
            return;
        }
        // Sets the movement keys again from this tick's frame, overwriting any change made to them
        // since the start of the tick.
        setDown(mc.options, this.frameThisTick, MOVEMENT_KEYS);
    }

    public void afterLocalPlayerTick(LocalPlayer player) {
        if (this.frameThisTick != null) {
            // The old and new look then differ by exactly the frame's turn, with pitch taken after
            // clamping.
            player.yRotO = this.yawBeforeFrame;
            player.xRotO = this.pitchBeforeFrame;
        }
    }

    public void onEndClientTick(Minecraft mc) {
        if (!(mc.player instanceof LocalPlayer player) || mc.level == null) {
            return;
        }
        // Recording runs during playback too, so it captures the replayed input.
        if (this.recording != null && !mc.isPaused()) {
            recordFrame(mc.options, player);
        }
        // Null means no frame played this tick (paused, suspended or idle), so the index does not
        // move.
        if (this.frameThisTick == null) {
            return;
        }
        this.frameThisTick = null;
        // Death is checked before damage, and both are checked only on ticks that played a frame.
        if (this.playing.stopOnDeath && player.isDeadOrDying()) {
            stopPlayback(mc, "Player died");
            return;
        }
        if (this.playing.stopOnDamage && player.getHealth() < this.healthAtLastFrame) {
            stopPlayback(mc, "Player took damage");
            return;
        }
        this.healthAtLastFrame = player.getHealth();
        // Every event tagged with this frame's index is sent, in list order; a leading slash makes
        // it a command.
        for (ReplayChatEvent event : this.playing.chatEvents) {
            if (event.tickIndex == this.playbackIndex) {
                if (event.message.startsWith("/")) {
                    player.connection.sendCommand(event.message.substring(1));
                } else {
                    player.connection.sendChat(event.message);
                }
            }
        }
        this.playbackIndex++;
        // The loop, next entry or stop happens now, so the next tick starts at frame 0 of whatever
        // follows.
        if (this.playbackIndex >= this.playing.frames.size()) {
            finishReplay(mc);
        }
    }

    private void finishReplay(Minecraft mc) {
        // Loop wins over the playlist: a looping entry repeats, and the playlist never moves past
        // it.
        if (this.playing.loop) {
            startReplay(mc, this.playing);
        } else if (this.playlistIndex + 1 < this.playlist.size()) {
            this.playlistIndex++;
            startReplay(mc, this.playlist.get(this.playlistIndex));
        } else {
            stopPlayback(mc, "Finished");
        }
    }

    private void recordFrame(Options o, LocalPlayer player) {
        float yaw = player.getYRot();
        float pitch = player.getXRot();
        // Each frame keeps the change since the previous one: yaw going from 10 to 25 stores 15.
        this.recording.frames.add(new ReplayFrame(
                o.keyUp.isDown(),
                o.keyDown.isDown(),
                o.keyLeft.isDown(),
                o.keyRight.isDown(),
                o.keyJump.isDown(),
                o.keyShift.isDown(),
                o.keySprint.isDown(),
                o.keyAttack.isDown(),
                o.keyUse.isDown(),
                yaw - this.recordedYaw,
                pitch - this.recordedPitch));
        this.recordedYaw = yaw;
        this.recordedPitch = pitch;
    }

    private void releaseHeldKeys(Options o) {
        if (this.heldFrame == null) {
            return;
        }
        KeyMapping[] mappings = mappings(o);
        boolean[] keys = keys(this.heldFrame);
        // Only keys the held frame had down are lifted; keys it did not hold are left as they are.
        for (int i = 0; i < mappings.length; i++) {
            if (keys[i]) {
                mappings[i].setDown(false);
            }
        }
        this.heldFrame = null;
    }

    /** Sets the first count mappings, in {@link #mappings} order, to what the frame holds. */
    private static void setDown(Options o, ReplayFrame frame, int count) {
        KeyMapping[] mappings = mappings(o);
        boolean[] keys = keys(frame);
        for (int i = 0; i < count; i++) {
            mappings[i].setDown(keys[i]);
        }
    }

    private static void click(KeyMapping mapping) {
        KeyMappingReplayAccessor accessor = (KeyMappingReplayAccessor) mapping;
        // Adds one pending click; holding the key alone adds none.
        accessor.drameto$setClickCount(accessor.drameto$getClickCount() + 1);
    }

    private static KeyMapping[] mappings(Options o) {
        // The order must match keys(), so index i of each array is the same key.
        return new KeyMapping[] {o.keyUp, o.keyDown, o.keyLeft, o.keyRight, o.keyJump, o.keyShift, o.keySprint, o.keyAttack, o.keyUse};
    }

    private static boolean[] keys(ReplayFrame f) {
        return new boolean[] {f.forward, f.back, f.left, f.right, f.jump, f.sneak, f.sprint, f.attack, f.use};
    }

    public boolean isRecording() {
        return this.recording != null;
    }

    public boolean isPlaying() {
        return this.playing != null;
    }

    public boolean isBusy() {
        // A start still waiting for unpause also counts as busy.
        return this.recording != null || this.playing != null || this.startPending;
    }

    public boolean isPlaybackSuspended() {
        // Suspended only during playback, and only while SuspendsReplayWhileOpen.isInstance
        // accepts the open screen.
        return this.playing != null && SuspendsReplayWhileOpen.isInstance(Minecraft.getInstance().screen);
    }

    public int getRecordingTickCount() {
        return this.recording == null ? 0 : this.recording.frames.size();
    }

    public int getPlaybackNextTickIndex() {
        // This is also the number of frames already played in the current replay.
        return this.playbackIndex;
    }

    public int getPlaybackTotalTicks() {
        return this.playing == null ? 0 : this.playing.frames.size();
    }

    public boolean playbackLoops() {
        return this.playing != null && this.playing.loop;
    }

    public boolean isPlaylistMode() {
        // A single replay from startPlayback has no names, so it never counts as a playlist.
        return this.playing != null && !this.playlistNames.isEmpty();
    }

    /** 1-based, as shown to the player. */
    public int getPlaylistPositionDisplay() {
        return this.playlistIndex + 1;
    }

    public int getPlaylistTotal() {
        return this.playlist.size();
    }

    public String getPlaylistCurrentName() {
        return this.playlistNames.isEmpty() ? "" : this.playlistNames.get(this.playlistIndex);
    }
}
