/*
 * Reads replays stored in the older JSON form by letting Gson map the fields onto ReplayData, and
 * rejects input that gives no object or no frames list. The stop flags get the same defaults the
 * binary reader uses for files that lack them.
 */
package com.drameto.storage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drameto.record.ReplayData;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

final class ReplayLegacyJsonLoader {

    private static final Gson GSON = new GsonBuilder().create();

    private ReplayLegacyJsonLoader() {}

    static ReplayData load(InputStream in) throws IOException {
        // Closing this reader also closes the stream passed in.
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            ReplayData data = GSON.fromJson(r, ReplayData.class);
            if (data == null || data.frames == null) {
                throw new IOException("Invalid legacy JSON replay");
            }
            data.ensureLists();
            data.stopOnDeath = true;
            data.stopOnDamage = false;
            return data;
        }
    }
}
