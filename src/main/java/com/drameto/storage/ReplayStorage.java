/*
 * Maps user-facing replay names to files in the movesaves folder of the game directory, and saves,
 * loads, lists, deletes and renames them. Names go through sanitize before they become file names.
 * A replay may exist as a binary .rpl handled by ReplayBinaryCodec or as a legacy .json read by
 * ReplayLegacyJsonLoader, and where both exist, listing and loading use the .rpl. save only writes
 * .rpl files.
 */
package com.drameto.storage;

import com.drameto.DrameToMod;
import com.drameto.record.ReplayData;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

public final class ReplayStorage {

    private static final String EXT_BINARY = ".rpl";
    private static final String EXT_LEGACY = ".json";

    private static Path dir() {
        return FabricLoader.getInstance().getGameDir().resolve("movesaves");
    }

    public static void ensureDir() throws IOException {
        Files.createDirectories(dir());
    }

    /**
     * Extensions are matched without regard to case. The LinkedHashSet removes names that turn up
     * twice, for example from X.RPL and X.json.
     */
    public static List<String> listNames() throws IOException {
        ensureDir();
        Set<String> names = new LinkedHashSet<>();
        try (Stream<Path> stream = Files.list(dir())) {
            stream.forEach(p -> {
                String fn = p.getFileName().toString();
                String lower = fn.toLowerCase(Locale.ROOT);
                if (lower.endsWith(EXT_BINARY)) {
                    names.add(fn.substring(0, fn.length() - EXT_BINARY.length()));
                } else if (lower.endsWith(EXT_LEGACY) && !fn.equals(ReplayGroupStorage.FILE_NAME)) {
                    String base = fn.substring(0, fn.length() - EXT_LEGACY.length());
                    Path rpl = dir().resolve(base + EXT_BINARY);
                    if (!Files.isRegularFile(rpl)) {
                        names.add(base);
                    }
                }
            });
        }
        List<String> sorted = new ArrayList<>(names);
        sorted.sort(Comparator.comparing(s -> s.toLowerCase(Locale.ROOT)));
        return sorted;
    }

    public static Path pathForName(String name) {
        String safe = sanitize(name);
        return dir().resolve(safe + EXT_BINARY);
    }

    public static boolean nameExists(String name) throws IOException {
        ensureDir();
        return Files.isRegularFile(pathForName(name)) || Files.isRegularFile(legacyPathForName(name));
    }

    private static Path legacyPathForName(String name) {
        String safe = sanitize(name);
        return dir().resolve(safe + EXT_LEGACY);
    }

    /**
     * Example: "My Run #2!" keeps "My Run 2", which becomes "My_Run_2". Different names can
     * collide, such as "a b" and "a_b", and a null, blank or fully stripped name becomes "replay".
     * Names made of letters, digits, '_' and '-' come back unchanged.
     */
    private static String sanitize(String name) {
        if (name == null || name.isBlank()) {
            return "replay";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ' ') {
                sb.append(c);
            }
        }
        String safe = sb.toString().trim();
        if (safe.isEmpty()) {
            return "replay";
        }
        return safe.replace(' ', '_');
    }

    public static void save(String name, ReplayData data) throws IOException {
        ensureDir();
        // A timestamp of zero or less is replaced with the current time.
        if (data.recordedAtEpochMillis <= 0L) {
            data.recordedAtEpochMillis = System.currentTimeMillis();
        }
        data.format = ReplayBinaryCodec.FILE_VERSION;
        Path path = pathForName(name);
        // The replay is written to a .tmp sibling first. If encoding fails, the existing file is
        // left as it was and the .tmp file stays behind.
        Path tmp = path.resolveSibling(path.getFileName().toString() + ".tmp");
        try (OutputStream out = Files.newOutputStream(tmp)) {
            ReplayBinaryCodec.write(out, data);
        }
        // Files.move without REPLACE_EXISTING fails when the target exists, so the old file is
        // deleted first; between these two calls no .rpl exists.
        Files.deleteIfExists(path);
        Files.move(tmp, path);
    }

    public static ReplayData load(String name) throws IOException {
        Path binary = pathForName(name);
        Path legacy = legacyPathForName(name);
        // The binary file is tried first, so a leftover .json of the same name is ignored once a
        // .rpl exists.
        if (Files.isRegularFile(binary)) {
            // The buffer sits beneath the codec's unbuffered header reader, so the gzip stream
            // still picks up at byte 16.
            try (InputStream in = new BufferedInputStream(Files.newInputStream(binary))) {
                return ReplayBinaryCodec.read(in);
            }
        }
        if (Files.isRegularFile(legacy)) {
            try (InputStream in = new BufferedInputStream(Files.newInputStream(legacy))) {
                return ReplayLegacyJsonLoader.load(in);
            }
        }
        throw new IOException("Missing replay: " + name);
    }

    /**
     * Both forms are removed, and a name with no files is not an error.
     */
    public static void delete(String name) throws IOException {
        Files.deleteIfExists(pathForName(name));
        Files.deleteIfExists(legacyPathForName(name));
    }

    public static void rename(String from, String to) throws IOException {
        Path srcBin = pathForName(from);
        Path srcLeg = legacyPathForName(from);
        Path dstBin = pathForName(to);
        Path dstLeg = legacyPathForName(to);
        if (!Files.isRegularFile(srcBin) && !Files.isRegularFile(srcLeg)) {
            throw new IOException("Missing replay: " + from);
        }
        // Both target extensions are checked. Names that sanitize to the same file, such as "a b"
        // and "a_b", fail here as already existing.
        if (Files.exists(dstBin) || Files.exists(dstLeg)) {
            throw new IOException("A replay with that name already exists");
        }
        if (Files.isRegularFile(srcBin)) {
            Files.move(srcBin, dstBin);
        }
        if (Files.isRegularFile(srcLeg)) {
            Files.move(srcLeg, dstLeg);
        }
    }

    /**
     * Logs only the exception's toString at warn level and does not rethrow.
     */
    public static void logIo(String action, Throwable e) {
        DrameToMod.LOGGER.warn("{} replay I/O failed: {}", action, e.toString());
    }
}
