package com.fenvavan.forbrwstars;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The content server stand-in for tests and the start example: Python's http.server serving
 * stubs/content on the port that json_url names, and the helpers that play Android's clock.
 */
final class ContentServer {

    static final File ROOT = new File("stubs/content");

    private static Process server;

    static void start() throws Exception {
        int port = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.json_url)).getPort();
        server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                "--bind", "127.0.0.1", "--directory", ROOT.getPath())
                .redirectErrorStream(true).redirectOutput(new File("target/content-server.log")).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("localhost", port)) {
                return;
            } catch (Exception notYet) {
                Thread.sleep(100);
            }
        }
        throw new IllegalStateException("content server did not start");
    }

    static void stop() throws Exception {
        if (server == null) return;
        server.destroy();
        server.waitFor();
        server = null;
    }

    /** The content JSON, as the splash downloads it. */
    static String content() throws Exception {
        return new String(Files.readAllBytes(new File(ROOT, "v1/content.json").toPath()), StandardCharsets.UTF_8);
    }

    /** Lets the main looper and its clock run, and real time pass, until the screen starts another. */
    static Intent nextStarted(Activity activity) throws Exception {
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private ContentServer() {
    }
}
