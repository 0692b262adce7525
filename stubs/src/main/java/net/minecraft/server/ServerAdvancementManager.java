// Stand-in for Minecraft 1.20.1 net.minecraft.server.ServerAdvancementManager: advancements loaded from the classpath.
package net.minecraft.server;

import net.minecraft.advancements.Advancement;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public class ServerAdvancementManager {
    private static final Pattern FILE = Pattern.compile("data/([^/]+)/advancements/(.+)\\.json");
    private static final Pattern TITLE = Pattern.compile("\"title\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    public ServerAdvancementManager() {
        try {
            Enumeration<URL> roots = getClass().getClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                boolean jar = url.getProtocol().equals("jar");
                try (FileSystem fs = jar ? FileSystems.newFileSystem(url.toURI(), Collections.emptyMap()) : null) {
                    Path root = jar ? fs.getPath("/data") : Paths.get(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path p : (Iterable<Path>) files::iterator) load(p, "data/" + root.relativize(p));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(Path p, String name) throws IOException {
        Matcher m = FILE.matcher(name.replace('\\', '/'));
        if (!m.matches() || !Files.isRegularFile(p)) return;
        ResourceLocation id = new ResourceLocation(m.group(1), m.group(2));
        // Only a plain string "title" is taken from the JSON text, with its escapes left in; a
        // translatable title object, as Minecraft's own files use, finds no match and the id
        // becomes the title.
        Matcher t = TITLE.matcher(Files.readString(p));
        Component title = Component.m_237113_(t.find() ? t.group(1) : id.toString());
        advancements.put(id, new Advancement(id, title));
    }

    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
