package net.lanvivo.prefix;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import org.bukkit.Server;

/**
 * The plug-in loaded by the stand-in server in this JVM, driven by console lines; what the lines
 * print is handed back. One run folder serves all tests, as the editors keep it in static fields.
 */
class PluginRun {

    static final File FOLDER = new File("target/standin");
    static final File DATA = new File(FOLDER, "plugins/MaPrefixManager");

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    /**
     * Starts on an empty data folder whose config.yml holds the given lines; the jar's defaults
     * fill in the rest.
     */
    static PluginRun fresh(String... config) throws Exception {
        if (DATA.exists()) {
            try (Stream<Path> paths = Files.walk(DATA.toPath())) {
                paths.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        DATA.mkdirs();
        Files.writeString(new File(DATA, "config.yml").toPath(), String.join("\n", config) + "\n");
        PluginRun run = new PluginRun();
        run.start();
        return run;
    }

    private void start() throws Exception {
        server = new Server(FOLDER, new PrintStream(out, true, StandardCharsets.UTF_8));
        server.load(getClass().getClassLoader());
    }

    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.run(line);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    void restart() throws Exception {
        run("stop");
        start();
    }

    static String read(String file) throws IOException {
        File path = new File(DATA, file);
        return path.exists() ? Files.readString(path.toPath()) : "";
    }
}
