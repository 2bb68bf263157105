// Stand-in for Forge 47's ForgeConfigSpec: typed values over a night-config TOML file, with comments;
// a value out of range or of a wrong kind in the file is put back to its default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments;
    private CommentedFileConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
        values.forEach(v -> v.spec = this);
    }

    /** Loads the file (written with defaults and comments when missing) and corrects it. */
    public void setConfig(CommentedFileConfig config) {
        this.config = config;
        config.load();
        values.forEach(ConfigValue::correct);
        comments.forEach(config::setComment);
        config.save();
    }

    public void save() {
        config.save();
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String comment;

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T built = consumer.apply(this);
            return Pair.of(built, new ForgeConfigSpec(values, comments));
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            takeComment(path);
            return this;
        }

        public Builder pop() {
            // Popping an empty path throws IndexOutOfBoundsException here, unlike Forge, which
            // throws IllegalArgumentException.
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(at(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(at(name), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(at(name), defaultValue));
        }

        private List<String> at(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            takeComment(full);
            return full;
        }

        private void takeComment(List<String> at) {
            if (comment != null) comments.put(List.copyOf(at), comment);
            comment = null;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public abstract static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        /**
         * Before setConfig this fails with a NullPointerException, unlike Forge, which throws an
         * IllegalStateException saying the config is not loaded.
         */
        public T get() {
            return read(spec.config.get(path));
        }

        public void set(T value) {
            spec.config.set(path, stored(value));
        }

        void correct() {
            if (!valid(spec.config.get(path))) {
                spec.config.set(path, stored(defaultValue));
            }
        }

        abstract boolean valid(Object raw);

        abstract T read(Object raw);

        Object stored(T value) {
            return value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue) {
            super(path, defaultValue);
        }

        boolean valid(Object raw) { return raw instanceof Boolean; }
        Boolean read(Object raw) { return (Boolean) raw; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min, max;

        IntValue(List<String> path, Integer defaultValue, int min, int max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        boolean valid(Object raw) {
            return (raw instanceof Integer || raw instanceof Long) && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
        }

        Integer read(Object raw) { return ((Number) raw).intValue(); }
    }

    /** Stored in the file as the constant's name. */
    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        EnumValue(List<String> path, V defaultValue) {
            super(path, defaultValue);
        }

        boolean valid(Object raw) {
            for (V constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                if (constant.name().equals(raw)) return true;
            }
            return false;
        }

        V read(Object raw) { return Enum.valueOf(defaultValue.getDeclaringClass(), (String) raw); }
        Object stored(V value) { return value.name(); }
    }
}
