package net.cyledor.autoaim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the stand-in launcher with the mod in a process of its own, as a user starts it, feeds it
 * a session and returns what it printed.
 */
final class Game {
    private static final Pattern ROTATION = Pattern.compile("yaw (-?[\\d.]+) pitch (-?[\\d.]+)");

    private Game() {
    }

    static String play(Path gameDir, String session, String... options) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", gameDir.toString()));
        command.addAll(List.of(options));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (OutputStream in = process.getOutputStream()) {
            in.write(session.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    /** Every yaw and pitch the session printed (after look, frame and status), in order. */
    static List<float[]> rotations(String out) {
        List<float[]> found = new ArrayList<>();
        Matcher matcher = ROTATION.matcher(out);
        while (matcher.find()) {
            found.add(new float[] {Float.parseFloat(matcher.group(1)), Float.parseFloat(matcher.group(2))});
        }
        return found;
    }
}
