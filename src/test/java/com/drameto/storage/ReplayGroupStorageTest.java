/*
 * Checks group storage in a temporary game folder: saving trims names and entries, groups list and
 * read back, deletion empties a group's lookup, and a groups file of the wrong shape fails with
 * IOException.
 */
package com.drameto.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ReplayGroupStorageTest {
    @TempDir
    Path gameDir;

    /**
     * Each test gets a fresh folder, which becomes the game folder before any storage call.
     */
    @BeforeEach
    void pointGameDirHere() {
        FabricLoader.getInstance().setGameDir(this.gameDir);
    }

    @Test
    void savesListsSortedReadsBackAndDeletes() throws IOException {
        ReplayGroupStorage.saveGroup("beta", List.of("x"));
        // As the read-back shows, entries are trimmed, the blank and null ones are dropped and the
        // duplicate two is kept, while the name is stored as Alpha.
        ReplayGroupStorage.saveGroup(" Alpha ", Arrays.asList(" one ", "", null, "two", "two"));

        assertEquals(List.of("Alpha", "beta"), ReplayGroupStorage.listGroupNames());
        assertEquals(List.of("one", "two", "two"), ReplayGroupStorage.getGroupReplays("Alpha"));
        assertTrue(ReplayGroupStorage.groupExists("beta"));
        // A name that is blank once trimmed is refused.
        assertThrows(IOException.class, () -> ReplayGroupStorage.saveGroup(" ", List.of("x")));

        ReplayGroupStorage.deleteGroup("Alpha");
        assertEquals(List.of("beta"), ReplayGroupStorage.listGroupNames());
        assertFalse(ReplayGroupStorage.groupExists("Alpha"));
        // Reading a group that no longer exists gives an empty list, not an error.
        assertEquals(List.of(), ReplayGroupStorage.getGroupReplays("Alpha"));
    }

    @Test
    void brokenGroupsFileIsAnIOException() throws IOException {
        Files.createDirectories(this.gameDir.resolve("movesaves"));
        // The file is valid JSON, but with a number where the groups belong.
        Files.writeString(this.gameDir.resolve("movesaves/drameto_groups.json"), "{\"groups\": 3}");
        assertThrows(IOException.class, ReplayGroupStorage::listGroupNames);
    }
}
