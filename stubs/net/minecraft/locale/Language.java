// Stand-in for Minecraft's language table (net.minecraft.locale.Language): English texts read from
// every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;

public final class Language {
    /** %s takes the next argument, %2$s the second; %% is a plain percent sign. */
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([s%])");

    private static Language instance;

    private final Map<String, String> texts;

    private Language(Map<String, String> texts) {
        this.texts = texts;
    }

    /**
     * The table is built once and kept; this stub has no way to swap it, while Minecraft replaces
     * it through Language.inject when the language changes.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language(loadAll());
        }
        return instance;
    }

    /** A key with no text reads as the key itself, as the game shows it. */
    public String format(String key, Object[] args) {
        String pattern = this.texts.getOrDefault(key, key);
        Matcher m = ARGUMENT.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String replacement;
            if (m.group(2).equals("%")) {
                replacement = "%";
            } else {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A placeholder with no matching argument becomes empty text here, unlike
                // Minecraft, which shows the whole text unformatted when an argument is missing.
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof Component c ? c.getString() : String.valueOf(arg);
            }
            m.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static Map<String, String> loadAll() {
        Map<String, String> texts = new HashMap<>();
        try {
            Enumeration<URL> roots = Language.class.getClassLoader().getResources("assets");
            while (roots.hasMoreElements()) {
                Path assets = Path.of(roots.nextElement().toURI());
                try (Stream<Path> namespaces = Files.list(assets)) {
                    for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                        try (Reader r = Files.newBufferedReader(lang, StandardCharsets.UTF_8)) {
                            JsonObject o = JsonParser.parseReader(r).getAsJsonObject();
                            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                                texts.put(e.getKey(), e.getValue().getAsString());
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return texts;
    }
}
