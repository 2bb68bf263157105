// Stand-in for Minecraft 1.20.1's MutableComponent: a key (or literal text) with arguments and appended parts,
// resolved through the assets/*/lang/en_us.json files on the class path.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class MutableComponent implements Component {
    private static Map<String, String> language;
    private final String text;
    private final boolean literal;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, boolean literal, Object... args) {
        this.text = text;
        this.literal = literal;
        this.args = args;
    }

    @Override
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, literal, args);
        copy.siblings.addAll(siblings);
        return copy;
    }

    public MutableComponent m_130946_(String literalText) {
        return m_7220_(new MutableComponent(literalText, true));
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (literal) {
            out.append(text);
        } else {
            String template = language().getOrDefault(text, text);
            Object[] resolved = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
            // This stub runs String.format, so an unknown pattern or too few arguments throws, and
            // with no arguments the template is left unformatted; Minecraft parses only %s, %1$s
            // and %%, and shows the raw template when parsing fails.
            out.append(resolved.length == 0 ? template : String.format(template, resolved));
        }
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                // Only en_us files are read, unlike Minecraft, which uses the selected language; a
                // key defined in several namespaces keeps the value of the last file read.
                for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                    URI uri = url.toURI();
                    if (uri.getScheme().equals("jar")) {
                        try {
                            FileSystems.newFileSystem(uri, Map.of());
                        } catch (FileSystemAlreadyExistsException ignored) {
                            // already open
                        }
                    }
                    try (Stream<Path> namespaces = Files.list(Path.of(uri))) {
                        for (Path file : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                            language.putAll(new Gson().fromJson(Files.readString(file), Map.class));
                        }
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("cannot read the language files", e);
            }
        }
        return language;
    }
}
