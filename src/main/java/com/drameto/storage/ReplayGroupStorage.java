/*
 * Keeps named groups of replay names in one pretty-printed JSON file, stored as a groups array of
 * entries with a name and a replays list. Each lookup and change re-reads the whole file through
 * readAll. Changes edit that map in memory and rewrite the whole file with writeAll, so nothing is
 * cached between calls. Groups are keyed by their trimmed name and matched case-sensitively, while
 * listings and the written file are sorted case-insensitively.
 */
package com.drameto.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.drameto.DrameToMod;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Named groups of replay names. Stored in {@code movesaves/drameto_groups.json}.
 */
public final class ReplayGroupStorage {

    /**
     * ReplayStorage.listNames reads this name to keep the groups file out of the list of .json
     * replays.
     */
    static final String FILE_NAME = "drameto_groups.json";
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private ReplayGroupStorage() {}

    private static Path filePath() throws IOException {
        // This creates the same movesaves directory that ReplayStorage uses, so the first write
        // cannot fail on a missing parent.
        ReplayStorage.ensureDir();
        return FabricLoader.getInstance().getGameDir().resolve("movesaves").resolve(FILE_NAME);
    }

    public static List<String> listGroupNames() throws IOException {
        Map<String, List<String>> map = readAll();
        List<String> names = new ArrayList<>(map.keySet());
        // The sort ignores case: "alpha" comes before "Beta", though plain String order would put
        // "Beta" first.
        names.sort(Comparator.comparing(s -> s.toLowerCase(Locale.ROOT)));
        return names;
    }

    public static List<String> getGroupReplays(String groupName) throws IOException {
        Map<String, List<String>> map = readAll();
        // A null groupName throws NullPointerException in normalizeKey. The result is a copy, so
        // the caller may modify it.
        List<String> list = map.get(normalizeKey(groupName));
        return list == null ? List.of() : new ArrayList<>(list);
    }

    public static boolean groupExists(String groupName) throws IOException {
        return readAll().containsKey(normalizeKey(groupName));
    }

    /**
     * Replaces any list stored under the same trimmed name: " Run " and "Run" write the same
     * entry. Replay names are trimmed and blank ones dropped, but duplicates and their order are
     * kept.
     */
    public static void saveGroup(String displayName, List<String> replayNames) throws IOException {
        if (displayName == null || displayName.isBlank()) {
            throw new IOException("Empty group name");
        }
        String key = normalizeKey(displayName);
        Map<String, List<String>> map = readAll();
        List<String> cleaned = new ArrayList<>();
        if (replayNames != null) {
            for (String n : replayNames) {
                if (n != null && !n.isBlank()) {
                    cleaned.add(n.trim());
                }
            }
        }
        map.put(key, cleaned);
        writeAll(map);
    }

    public static void deleteGroup(String groupName) throws IOException {
        Map<String, List<String>> map = readAll();
        // The file is rewritten only if the group existed; deleting an unknown name does nothing.
        if (map.remove(normalizeKey(groupName)) != null) {
            writeAll(map);
        }
    }

    /**
     * Trims only, with no case folding, so "Run" and "run" are separate groups.
     */
    private static String normalizeKey(String name) {
        return name.trim();
    }

    private static Map<String, List<String>> readAll() throws IOException {
        Path path = filePath();
        // A missing file simply means there are no groups yet.
        if (!Files.isRegularFile(path)) {
            return new LinkedHashMap<>();
        }
        // Any failure, including a root that is not an object or a missing groups array, comes
        // back as an IOException that wraps the cause.
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            JsonArray groups = root.getAsJsonArray("groups");
            Map<String, List<String>> map = new LinkedHashMap<>();
            // Entries that are not objects, have no name or have a blank name are skipped. If two
            // names are equal after trimming, the later entry replaces the earlier one.
            for (JsonElement el : groups) {
                if (!el.isJsonObject()) {
                    continue;
                }
                JsonObject o = el.getAsJsonObject();
                if (!o.has("name")) {
                    continue;
                }
                String nm = o.get("name").getAsString();
                if (nm.isBlank()) {
                    continue;
                }
                List<String> replays = new ArrayList<>();
                if (o.has("replays") && o.get("replays").isJsonArray()) {
                    for (JsonElement r : o.getAsJsonArray("replays")) {
                        // Any JSON primitive is accepted, so numbers and booleans become their
                        // string form; nested arrays and objects are skipped.
                        if (r.isJsonPrimitive()) {
                            String s = r.getAsString();
                            if (!s.isBlank()) {
                                replays.add(s.trim());
                            }
                        }
                    }
                }
                map.put(normalizeKey(nm), replays);
            }
            return map;
        } catch (Exception e) {
            throw new IOException("Invalid drameto_groups.json", e);
        }
    }

    private static void writeAll(Map<String, List<String>> map) throws IOException {
        Path path = filePath();
        JsonObject root = new JsonObject();
        JsonArray arr = new JsonArray();
        List<String> keys = new ArrayList<>(map.keySet());
        // Sorting the same way as listGroupNames keeps the file order and the listing order
        // identical.
        keys.sort(Comparator.comparing(s -> s.toLowerCase(Locale.ROOT)));
        for (String key : keys) {
            JsonObject o = new JsonObject();
            o.addProperty("name", key);
            JsonArray reps = new JsonArray();
            for (String r : map.get(key)) {
                reps.add(r);
            }
            o.add("replays", reps);
            arr.add(o);
        }
        root.add("groups", arr);
        // newBufferedWriter truncates the existing file and writes it in place.
        try (BufferedWriter w = Files.newBufferedWriter(path)) {
            GSON.toJson(root, w);
        }
    }

    /**
     * Logs only the exception's toString, with no stack trace, and does not rethrow.
     */
    public static void logIo(String action, Throwable e) {
        DrameToMod.LOGGER.warn("{} group storage failed: {}", action, e.toString());
    }
}
