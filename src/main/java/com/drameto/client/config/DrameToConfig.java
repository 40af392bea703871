/*
 * Holds client preferences in one shared instance. It starts with defaults, is replaced from a
 * pretty-printed JSON file by load, and is written back by save. Failures in either direction are
 * logged as warnings instead of thrown.
 */
package com.drameto.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drameto.DrameToMod;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/** Persisted client preferences (config/drameto/client.json). */
public final class DrameToConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path PATH = FabricLoader.getInstance().getConfigDir().resolve("drameto").resolve("client.json");

    public boolean showQueueHudHint = true;

    /**
     * Starts as defaults so get works even before load runs.
     */
    private static DrameToConfig instance = new DrameToConfig();

    private DrameToConfig() {}

    public static DrameToConfig get() {
        return instance;
    }

    public static void load() {
        try {
            if (Files.isRegularFile(PATH)) {
                try (Reader r = Files.newBufferedReader(PATH)) {
                    DrameToConfig read = GSON.fromJson(r, DrameToConfig.class);
                    // Gson yields null for an empty file, and in that case the current instance is
                    // kept.
                    if (read != null) {
                        instance = read;
                    }
                }
            }
        } catch (Exception e) {
            DrameToMod.LOGGER.warn("Could not load drameto client config, using defaults: {}", e.toString());
            // Any read or parse failure falls back to fresh defaults.
            instance = new DrameToConfig();
        }
    }

    public static void save() {
        try {
            // Creates the drameto folder on first save; the writer would fail without it.
            Files.createDirectories(PATH.getParent());
            try (Writer w = Files.newBufferedWriter(PATH)) {
                GSON.toJson(instance, w);
            }
        } catch (Exception e) {
            // A failed write leaves the in-memory values as they are.
            DrameToMod.LOGGER.warn("Could not save drameto client config: {}", e.toString());
        }
    }
}
