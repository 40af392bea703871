/*
 * Checks replay files under movesaves: names are cleaned into file names, legacy JSON replays sit
 * beside the binary .rpl files, and rename and delete act on a name whichever forms it has on
 * disk.
 */
package com.drameto.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drameto.record.ReplayData;
import com.drameto.record.ReplayFrame;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReplayStorageTest {
    @TempDir
    Path gameDir;
    private Path saves;

    @BeforeEach
    void pointGameDirHere() {
        FabricLoader.getInstance().setGameDir(this.gameDir);
        this.saves = this.gameDir.resolve("movesaves");
    }

    /**
     * Builds a replay with the given number of identical frames, so frame counts tell saved files
     * apart after loads and renames.
     */
    private static ReplayData replay(int frames) {
        ReplayData data = new ReplayData();
        for (int i = 0; i < frames; i++) {
            data.frames.add(new ReplayFrame(true, false, false, false, false, false, false, false, false, 1F, 0F));
        }
        return data;
    }

    @Test
    void savesUnderSanitizedNameAndListsLegacyJsonBeside() throws IOException {
        // Trimmed, with the space turned to an underscore and the exclamation mark dropped, " my
        // run! " becomes my_run.rpl; nameExists cleans "my run" the same way.
        ReplayStorage.save(" my run! ", replay(2));
        assertTrue(Files.isRegularFile(this.saves.resolve("my_run.rpl")));
        assertTrue(ReplayStorage.nameExists("my run"));

        Files.writeString(this.saves.resolve("Old.json"), "{\"loop\":true,\"frames\":[{\"forward\":true,\"deltaYaw\":1.5}]}");
        Files.writeString(this.saves.resolve("my_run.json"), "{\"frames\":[]}");
        // The groups file lies beside the replays and is not one.
        ReplayGroupStorage.saveGroup("runs", List.of("my_run"));
        assertTrue(Files.isRegularFile(this.saves.resolve("drameto_groups.json")));
        // my_run is listed once even though both its .rpl and .json exist, and the groups file is
        // not listed.
        assertEquals(List.of("my_run", "Old"), ReplayStorage.listNames());

        ReplayData legacy = ReplayStorage.load("Old");
        assertTrue(legacy.loop);
        assertTrue(legacy.frames.get(0).forward);
        assertEquals(1.5F, legacy.frames.get(0).deltaYaw);
        // Old.json sets no stop-on-death flag, so true here is the loader's default.
        assertTrue(legacy.stopOnDeath);
        // The .rpl wins over the .json of the same name.
        assertEquals(2, ReplayStorage.load("my_run").frames.size());
        assertThrows(IOException.class, () -> ReplayStorage.load("missing"));
    }

    @Test
    void renameRefusesTakenNameAndDeleteRemovesBothForms() throws IOException {
        ReplayStorage.save("a", replay(1));
        ReplayStorage.save("b", replay(3));
        Files.writeString(this.saves.resolve("a.json"), "{\"frames\":[]}");

        // Renaming onto a taken name, or from a name that has no file, is refused.
        assertThrows(IOException.class, () -> ReplayStorage.rename("a", "b"));
        assertThrows(IOException.class, () -> ReplayStorage.rename("nothing", "c"));
        ReplayStorage.rename("a", "c");
        // No a is listed, so the rename left no a.json behind either.
        assertEquals(List.of("b", "c"), ReplayStorage.listNames());
        assertEquals(1, ReplayStorage.load("c").frames.size());

        ReplayStorage.delete("c");
        assertFalse(Files.exists(this.saves.resolve("c.rpl")));
        assertFalse(Files.exists(this.saves.resolve("c.json")));
        assertEquals(List.of("b"), ReplayStorage.listNames());
    }
}
