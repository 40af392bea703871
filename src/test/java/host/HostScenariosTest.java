/*
 * Drives the host example end to end: each test feeds Main.run a text script of keys, ticks, mouse
 * moves, clicks, typing and chat against a temporary game folder, captures all it prints, and
 * checks the HUD, screen, toast and player lines. Scripts mark checkpoints with show, whose output
 * ends in a player line, and shows() cuts the output at those lines so each assertion sees only
 * what happened since the previous checkpoint. A test that calls play twice starts the host again
 * over the same folder, so files written by the first run are read by the second.
 */
package host;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drameto.storage.ReplayBinaryCodec;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job of the mod, played through the host example with the mod's mixins applied. */
class HostScenariosTest {
    /**
     * Each test gets a new folder, and both runs inside one test share it.
     */
    @TempDir
    Path gameDir;

    /**
     * Passes the folder as --gameDir and collects all the run prints as UTF-8 text.
     */
    private String play(String script) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Main.run(new String[] {"--gameDir", this.gameDir.toString()}, new BufferedReader(new StringReader(script)),
                new PrintStream(bytes, true, UTF_8));
        return bytes.toString(UTF_8);
    }

    /** What each "show" printed, with anything printed since the one before, ending at its player line. */
    private static List<String> shows(String output) {
        // Output of a HUD line, a player line, a toast and a second player line gives two blocks:
        // the HUD with the first player line, then the toast with the second; lines after the last
        // player line belong to no block.
        List<String> blocks = new ArrayList<>();
        StringBuilder block = new StringBuilder();
        for (String line : output.split("\n")) {
            block.append(line).append('\n');
            if (line.startsWith("player: ")) {
                blocks.add(block.toString());
                block.setLength(0);
            }
        }
        return blocks;
    }

    private static String playerLine(String block) {
        // Runs from the player line to the end of the block, trailing newline included; every
        // block from shows() contains one.
        return block.substring(block.indexOf("player: "));
    }

    private static void assertInOrder(String output, String... texts) {
        // Each text must start at or after the end of the previous match, so one occurrence cannot
        // satisfy two expected texts.
        int at = 0;
        for (String text : texts) {
            int found = output.indexOf(text, at);
            // A copy of at, because the message lambda needs an effectively final variable.
            int from = at;
            assertTrue(found >= 0, () -> "Not found after " + from + ": " + text + "\n" + output);
            at = found + text.length();
        }
    }

    /** Records from in game: F7, the moves, F7, then saves under the name with the checkboxes clicked. */
    private static String record(String name, String moves, String... checkboxes) {
        // The tick after the first F7 counts as a recorded tick, so record(name, "tick 2") saves 3
        // frames; checkbox clicks toggle from the defaults, where Loop is clear and Stop on death
        // set.
        StringBuilder script = new StringBuilder("key F7\ntick\n" + moves + "\nkey F7\ntick\ntype " + name + "\n");
        for (String checkbox : checkboxes) {
            script.append("click ").append(checkbox).append('\n');
        }
        return script.append("click Done\n").toString();
    }

    private static String openReplay(String name) {
        // F8 opens the saved list, clicking the name selects it, and Replay actions opens the menu
        // that offers Play, Rename, Delete and Add to queue.
        return "key F8\ntick\nclick " + name + "\nclick Replay actions\n";
    }

    private int savedFrames(String name) throws IOException {
        // Reads the saved file straight through the codec, outside the host, to count its frames.
        try (InputStream in = Files.newInputStream(this.gameDir.resolve("movesaves/" + name + ".rpl"))) {
            return ReplayBinaryCodec.read(in).frames.size();
        }
    }

    @Test
    void recordAndSave() throws Exception {
        String out = play("""
                key F7
                tick
                hold W
                mouse 40 0
                tick 4
                show
                release W
                key F7
                tick
                show
                type
                click Done
                type walk
                click Done
                show
                """ + record("walk", "tick 2") + "show\n");
        List<String> shows = shows(out);
        // The tick after F7 plus tick 4 makes 5 recorded ticks.
        assertInOrder(shows.get(0), "hud: ● Recording", "hud: Recorded ticks: 5");
        // The save screen proposes a name starting with replay_, with Loop clear and Stop on death
        // set.
        assertInOrder(shows.get(1), "hud: Saving replay…", "screen: Save Replay", "Name: [replay_", "[ ] Loop", "[x] Stop on death");
        // An empty name is refused with a toast; walk then saves and the screen closes.
        assertInOrder(shows.get(2), "[toast] Enter a name to save the replay", "[toast] Saved replay walk");
        assertFalse(shows.get(2).contains("screen:"));
        // A second walk is refused and the screen stays open, so the file keeps the first
        // recording's 5 frames, as checked below.
        assertInOrder(shows.get(3), "[toast] A replay named walk already exists", "screen: Save Replay");
        assertEquals(5, savedFrames("walk"));
    }

    @Test
    void recordFromThePauseScreenAndItsReplayMenu() throws Exception {
        String out = play("""
                key ESCAPE
                key F7
                tick
                show
                key ESCAPE
                tick 2
                show
                click Replay…
                show
                click Discard recording
                show
                click Start recording
                key ESCAPE
                tick 2
                click Replay…
                show
                click Back
                key ESCAPE
                tick 3
                key ESCAPE
                click Replay…
                click Stop & save
                type fromMenu
                click Done
                show
                """);
        List<String> shows = shows(out);
        // F7 on the pause screen answers with a toast that recording waits for the game to resume.
        assertInOrder(shows.get(0), "[toast] Recording starts when the game resumes", "hud: Recorded ticks: 1");
        // Two ticks behind the Game Menu add nothing, so the count is still 1.
        assertInOrder(shows.get(1), "hud: Recorded ticks: 1", "screen: Game Menu", "[Replay…]");
        assertInOrder(shows.get(2), "screen: Replay", "[Recording: 1 ticks]", "[Stop & save]", "[Discard recording]");
        // Discarding leaves the menu offering Start recording, with no recording HUD.
        assertInOrder(shows.get(3), "screen: Replay", "[Start recording]");
        assertFalse(shows.get(3).contains("hud: ● Recording"));
        // Started from the menu, the recording waits for the game to resume, so ticks spent paused
        // are not counted.
        assertInOrder(shows.get(4), "screen: Replay", "[Recording starts when the game resumes]");
        assertFalse(shows.get(4).contains("hud: ● Recording"));
        assertInOrder(shows.get(5), "[toast] Saved replay fromMenu", "screen: Game Menu");
        // Only the three unpaused ticks were recorded.
        assertEquals(3, savedFrames("fromMenu"));
    }

    @Test
    void playRepeatsMovesLookClicksAndChatInAFreshStart() throws Exception {
        String recorded = play("""
                mouse 100 0
                tick
                key F7
                tick
                hold W
                hold MOUSE1
                chat hello
                tick 4
                release MOUSE1
                mouse 200 -40
                chat /say hi
                tick 6
                hold MOUSE2
                hold CTRL
                tick 2
                release MOUSE2
                release CTRL
                release W
                show
                key F7
                tick
                type walk
                click Done
                """);
        // The player state when the recording ended, compared later with where playback leaves the
        // player.
        String end = playerLine(shows(recorded).get(0));
        assertTrue(end.contains("attacks 1, uses 1"), end);

        // A second run in the same folder, so playback starts from a fresh game rather than where
        // the recording ended.
        String out = play(openReplay("walk") + """
                click Play
                tick 3
                mouse 500 0
                show
                tick 30
                show
                """ + openReplay("walk") + """
                click Play
                tick 2
                key F9
                tick
                show
                tick 3
                show
                """);
        List<String> shows = shows(out);
        // The recording spans 1 + 4 + 6 + 2 = 13 ticks; three ticks in, the first chat line has
        // already reached the server.
        assertInOrder(shows.get(0), "[toast] Playing walk", "[server] chat: hello", "hud: ▶ Playing 3 / 13", "hud: F9 stops playback",
                "rotation 15.0 0.0");
        assertInOrder(shows.get(1), "[server] command: /say hi");
        assertFalse(shows.get(1).contains("hud: ▶"));
        // After 33 ticks the 13-tick replay has ended, and the player line matches the one
        // captured when the recording stopped.
        assertEquals(end, playerLine(shows.get(1)));
        assertFalse(shows.get(2).contains("hud: ▶"));
        // After F9 the player stays put: the line up to its attack count is unchanged three ticks
        // later.
        assertEquals(playerLine(shows.get(2)).replaceAll("attacks.*", ""), playerLine(shows.get(3)).replaceAll("attacks.*", ""));
    }

    @Test
    void loopAndStopOnDeathAndDamageFollowTheSaveScreenCheckboxes() throws Exception {
        // With the tick after F7, walk6 records 6 ticks and the loop replay records 3.
        String walk6 = "hold W\ntick 5\nrelease W";
        // Clicks toggle the defaults: loop sets Loop, damage adds Stop on damage, death keeps the
        // default Stop on death, and nostop clears it.
        String out = play(record("loop", "hold W\ntick 2\nrelease W", "Loop")
                + record("damage", walk6, "Stop on damage")
                + record("death", walk6)
                + record("nostop", walk6, "Stop on death")
                + openReplay("loop") + "click Play\ntick 10\nshow\nkey F9\ntick\n"
                + openReplay("damage") + "click Play\ntick\nhurt 5\ntick\nshow\n"
                + openReplay("death") + "click Play\ntick\nhurt 5\ntick\nshow\nhurt 100\ntick\nshow\n"
                + openReplay("nostop") + "click Play\ntick 2\nshow\n");
        List<String> shows = shows(out);
        // Ten ticks of a 3-tick loop: 10 = 3 + 3 + 3 + 1, so playback is back on tick 1.
        assertTrue(shows.get(0).contains("hud: ▶ Playing 1 / 3"), shows.get(0));
        // Damage ends the replay that stops on damage.
        assertFalse(shows.get(1).contains("hud: ▶"), shows.get(1));
        // Damage alone does not stop the death replay.
        assertTrue(shows.get(2).contains("hud: ▶ Playing 2 / 6"), shows.get(2));
        // The fatal hit then stops it.
        assertFalse(shows.get(3).contains("hud: ▶"), shows.get(3));
        // With Stop on death cleared, playback carries on even though health is 0 after the death
        // replay's fatal hit.
        assertInOrder(shows.get(4), "hud: ▶ Playing 2 / 6", "health 0.0");
    }

    @Test
    void modScreensSuspendPlaybackUntilClosed() throws Exception {
        String out = play(record("s", "hold W\ntick 5\nrelease W") + openReplay("s") + """
                click Play
                tick 2
                key F8
                tick 3
                show
                click s
                click Replay actions
                click Rename
                tick 2
                show
                click Cancel
                key ESCAPE
                tick
                show
                """);
        List<String> shows = shows(out);
        // Opening the mod's list freezes playback at tick 2 for the three ticks it stays open.
        assertInOrder(shows.get(0), "hud: ❚❚ Replay paused", "hud: Paused at 2 / 6", "screen: Saved Replays");
        assertInOrder(shows.get(1), "hud: Paused at 2 / 6", "screen: Rename Replay");
        // Once the screens are closed, playback resumes with tick 3 rather than skipping the ticks
        // that passed.
        assertInOrder(shows.get(2), "hud: ▶ Playing 3 / 6");
        assertFalse(shows.get(2).contains("screen:"));
    }

    @Test
    void renameAndDelete() throws Exception {
        String out = play(record("a", "tick") + record("b", "tick") + openReplay("a") + """
                click Rename
                type
                click Done
                type b
                click Done
                type c
                click Done
                show
                click Replay actions
                click Delete
                show
                click No
                show
                click c
                click Replay actions
                click Delete
                click Yes
                show
                """);
        List<String> shows = shows(out);
        // Blank and taken names are refused before c is accepted, and the renamed entry stays
        // selected.
        assertInOrder(shows.get(0), "[toast] Enter a new name", "[toast] A replay with that name already exists",
                "screen: Saved Replays", "[  b]", "[▶ c]");
        assertInOrder(shows.get(1), "screen: Delete replay?", "[Yes]", "[No]", "Delete the replay \"c\"?");
        // Answering No returns to the list with c still there but no longer selected.
        assertInOrder(shows.get(2), "screen: Saved Replays", "[  b]", "[  c]");
        assertInOrder(shows.get(3), "screen: Saved Replays", "[  b]");
        assertFalse(shows.get(3).contains("c]"));
        // b is untouched, a is gone because it became c, and c is gone after the confirmed delete.
        assertTrue(Files.exists(this.gameDir.resolve("movesaves/b.rpl")));
        assertFalse(Files.exists(this.gameDir.resolve("movesaves/a.rpl")));
        assertFalse(Files.exists(this.gameDir.resolve("movesaves/c.rpl")));
    }

    /**
     * Starts on the saved list and ends there, having queued q1 and then q2.
     */
    private static final String QUEUE_BOTH = """
            click q1
            click Replay actions
            click Add to queue
            click Back
            click q2
            click Replay actions
            click Add to queue
            click Back
            """;

    @Test
    void queueIsEditedAndPlayedInOrder() throws Exception {
        // Counting the tick after each F7, q1 records 3 ticks and q2 records 4.
        String out = play(record("q1", "hold W\ntick 2\nrelease W") + record("q2", "hold D\ntick 3\nrelease D")
                + "key F8\ntick\n" + QUEUE_BOTH + """
                click Back
                show
                key F8
                tick
                click Playlist…
                click Edit queue
                click 1. q1
                click Queue actions
                click Move down
                show
                click Queue actions
                click Move down
                click Move up
                show
                click Queue actions
                click Remove
                show
                click Queue actions
                click Clear all
                show
                click Back
                """ + QUEUE_BOTH + """
                click Playlist…
                click Play queue
                tick
                show
                tick 3
                show
                tick 5
                show
                """);
        List<String> shows = shows(out);
        assertInOrder(shows.get(0), "[toast] Added q1 to the queue (1 queued)", "[toast] Added q2 to the queue (2 queued)",
                "hud: Queue: 2 replays ready");
        // Move down on the first entry swaps it with q2 and keeps q1 selected in its new place.
        assertInOrder(shows.get(1), "screen: Queue (2)", "[  1. q2]", "[▶ 2. q1]");
        // Moving the last entry down is refused with a toast; Move up then restores q1, q2.
        assertInOrder(shows.get(2), "[toast] That entry cannot move further", "[▶ 1. q1]", "[  2. q2]");
        // Remove takes out the selected q1.
        assertInOrder(shows.get(3), "screen: Queue (1)", "[▶ 1. q2]");
        assertInOrder(shows.get(4), "screen: Queue (0)", "[The queue is empty]");
        assertInOrder(shows.get(5), "[toast] Playing 2 queued replays", "hud: ▶ Playing 1 / 3", "hud: Playlist 1 / 2: q1");
        // Tick 4 overall is past q1's 3 ticks, so the queue has moved on to q2's first tick.
        assertInOrder(shows.get(6), "hud: ▶ Playing 1 / 4", "hud: Playlist 2 / 2: q2");
        // After 9 ticks, more than the 3 + 4 queued, playback has ended.
        assertFalse(shows.get(7).contains("hud: ▶"));
    }

    @Test
    void groupsAreSavedListedLoadedPlayedAndDeleted() throws Exception {
        String out = play(record("q1", "tick 2") + record("q2", "tick 2") + "key F8\ntick\n" + QUEUE_BOTH + """
                click Playlist…
                click Edit queue
                click Queue actions
                click Save as group
                show
                type pair
                click Done
                click Queue actions
                click Clear all
                click Queue actions
                click Groups
                click pair
                show
                click Group actions
                click Load into queue
                click Play group
                tick
                show
                tick 5
                key F8
                tick
                click Playlist…
                click Groups
                click pair
                click Group actions
                click Delete group
                show
                click Yes
                show
                """);
        List<String> shows = shows(out);
        // For the two queued replays, the proposed name starts with group_2_replays_.
        assertInOrder(shows.get(0), "screen: Save Group", "2 queued replays", "Group name: [group_2_replays_]");
        assertInOrder(shows.get(1), "[toast] Saved group pair", "screen: Groups", "[▶ pair]");
        // Load into queue refills the cleared queue before Play group starts it with q1.
        assertInOrder(shows.get(2), "[toast] Loaded group pair into the queue (2 replays)", "[toast] Playing group pair",
                "hud: Playlist 1 / 2: q1");
        assertInOrder(shows.get(3), "screen: Delete group?", "Delete the group \"pair\"?");
        // After Yes the group is gone and the list shows its empty text.
        assertInOrder(shows.get(4), "[toast] Deleted group pair", "screen: Groups", "[No saved groups]");
    }

    @Test
    void libraryHubFromThePauseScreenShowsRecordingAndPlaybackControls() throws Exception {
        String out = play("""
                key ESCAPE
                key F8
                tick
                show
                click Back
                key ESCAPE
                key F7
                tick 2
                key ESCAPE
                key F8
                tick
                show
                click Discard recording
                show
                click Back
                key ESCAPE
                """ + record("p", "tick 3") + openReplay("p") + """
                click Play
                tick
                key ESCAPE
                key F8
                tick
                show
                click Stop playback
                show
                """);
        List<String> shows = shows(out);
        // Nothing is recording or playing, so the hub shows no Stop buttons.
        assertInOrder(shows.get(0), "screen: Replay Library", "[Saved replays]", "[Queue]", "[Groups]", "[Back]");
        assertFalse(shows.get(0).contains("Stop"));
        // While recording, the hub puts the recording controls ahead of the library entries.
        assertInOrder(shows.get(1), "screen: Replay Library", "[Recording: 2 ticks]", "[Stop & save]", "[Discard recording]",
                "[Saved replays]");
        assertInOrder(shows.get(2), "screen: Replay", "[Start recording]");
        assertFalse(shows.get(2).contains("hud: ● Recording"));
        // Opening the hub pauses playback at 1 / 4 and offers Stop playback.
        assertInOrder(shows.get(3), "hud: Paused at 1 / 4", "screen: Replay Library", "[Playing: 1 / 4 ticks]", "[Stop playback]");
        assertInOrder(shows.get(4), "screen: Replay", "[Start recording]");
        assertFalse(shows.get(4).contains("hud: ▶"));
    }

    @Test
    void configScreenSavesTheQueueHintSettingForTheNextStart() throws Exception {
        // Queues c1 from the saved list and backs out to the game, so the queue hint can show.
        String queueOne = "key F8\ntick\nclick c1\nclick Replay actions\nclick Add to queue\nclick Back\nclick Back\n";
        List<String> first = shows(play(record("c1", "tick") + queueOne + """
                show
                config
                show
                click Show queue hint
                click Save & Quit
                show
                """));
        // One queued replay shows the hint under the default setting.
        assertTrue(first.get(0).contains("hud: Queue: 1 replays ready"));
        assertInOrder(first.get(1), "screen: Drameto Settings", "General", "[Show queue hint: Yes]", "[Save & Quit]");
        // Save & Quit applies the toggled setting at once and writes it to client.json.
        assertFalse(first.get(2).contains("hud: Queue:"));
        assertTrue(Files.readString(this.gameDir.resolve("config/drameto/client.json")).contains("\"showQueueHudHint\": false"));

        // A fresh run reads the setting back from the file, so the hint stays hidden even with c1
        // queued again.
        List<String> next = shows(play(queueOne + "show\nconfig\nshow\n"));
        assertFalse(next.get(0).contains("hud: Queue:"));
        assertTrue(next.get(1).contains("[Show queue hint: No]"));
    }
}
