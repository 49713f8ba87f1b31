// Stand-in for Minecraft 1.20.1: translations read from every loaded lang file.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TABLE = new HashMap<>();

    private Language() {}

    /** Reads assets/NAMESPACE/lang/en_us.json from the classpath for each namespace. */
    public static void load(Iterable<String> namespaces) {
        for (String ns : namespaces) {
            // Only en_us, read from the classpath rather than from resource packs.
            URL url = Language.class.getClassLoader().getResource("assets/" + ns + "/lang/en_us.json");
            if (url == null) continue;
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                new Gson().fromJson(r, JsonObject.class).entrySet()
                        .forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
            } catch (Exception e) {
                throw new IllegalStateException("Bad lang file " + url, e);
            }
        }
    }

    public static boolean has(String key) { return TABLE.containsKey(key); }

    /** The translation with its %s filled, or the key itself when there is none. */
    public static String translate(String key, Object... args) {
        String format = TABLE.getOrDefault(key, key);
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // On a bad format Minecraft's I18n gives "Format error: " plus the string.
            return format;
        }
    }
}
