/*
 * Checks that a saved client setting reads back after it is changed in memory, and that a config
 * file whose text is not JSON loads as defaults instead of failing.
 */
package com.drameto.client.config;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DrameToConfigTest {
    @TempDir
    static Path gameDir;

    @Test
    void savedValueReadsBackAndUnreadableFileGivesDefaults() throws IOException {
        // The config path is fixed when DrameToConfig loads, so the game folder is set first.
        FabricLoader.getInstance().setGameDir(gameDir);
        DrameToConfig.get().showQueueHudHint = false;
        DrameToConfig.save();
        // Setting the field back to true in memory means only the reload can make it false again.
        DrameToConfig.get().showQueueHudHint = true;
        DrameToConfig.load();
        assertFalse(DrameToConfig.get().showQueueHudHint);

        // The file is broken after a false was saved, so the true read below can only come from
        // the fallback to defaults.
        Files.writeString(gameDir.resolve("config/drameto/client.json"), "{ not json");
        DrameToConfig.load();
        assertTrue(DrameToConfig.get().showQueueHudHint);
    }
}
