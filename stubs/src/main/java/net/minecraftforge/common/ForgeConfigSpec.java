// Stand-in for Forge's config: typed values kept in a TOML file (night-config).
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;
    private CommentedFileConfig file;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    public Map<String, ConfigValue<?>> values() { return values; }

    /** Reads every value from the file; missing or invalid ones take their default, and the file is written. */
    public void load(Path path) {
        try {
            Files.createDirectories(path.getParent());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Written synchronously, as Forge builds its config files (night-config writes async by default).
        file = CommentedFileConfig.builder(path).sync().build();
        file.load();
        values.forEach((key, v) -> {
            Object raw = file.get(key);
            v.value = v.valid(raw) ? raw : v.defaultValue;
        });
        write();
    }

    private void write() {
        values.forEach((key, v) -> {
            file.set(key, v.value);
            if (v.comment != null) file.setComment(key, v.comment);
        });
        file.save();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
        private String comment;

        public Builder push(String name) { path.add(name); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public Builder comment(String... lines) { comment = " " + String.join("\n ", lines); return this; }

        public IntValue defineInRange(String name, int def, int min, int max) {
            return add(name, new IntValue(def, min, max));
        }

        public BooleanValue define(String name, boolean def) { return add(name, new BooleanValue(def)); }

        private <V extends ConfigValue<?>> V add(String name, V v) {
            v.comment = comment;
            comment = null;
            values.put(String.join(".", path) + (path.isEmpty() ? "" : ".") + name, v);
            return v;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(values);
            values.values().forEach(v -> v.spec = spec);
            return spec;
        }
    }

    public abstract static class ConfigValue<T> {
        final T defaultValue;
        Object value;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(T defaultValue) { this.defaultValue = defaultValue; this.value = defaultValue; }

        abstract boolean valid(Object raw);

        /**
         * Returns the default before any load in this stub, whereas Forge throws when a value is
         * read before its config is loaded.
         */
        @SuppressWarnings("unchecked")
        public T get() { return (T) value; }

        public void set(T v) { value = v; }

        /** Writes the whole config file. */
        public void save() {
            if (spec.file != null) spec.write();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(int def, int min, int max) { super(def); this.min = min; this.max = max; }

        /**
         * An out-of-range integer takes the default in this stub, whereas Forge clamps it to the
         * nearest bound.
         */
        @Override boolean valid(Object raw) { return raw instanceof Integer i && i >= min && i <= max; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean def) { super(def); }

        @Override boolean valid(Object raw) { return raw instanceof Boolean; }
    }
}
