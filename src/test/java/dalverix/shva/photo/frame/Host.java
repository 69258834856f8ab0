/*
 * Test helpers for the host side of a run. One starts Python's http.server on a local port, points
 * the feed.url property at its apps.json and waits until the port accepts connections. The other
 * pumps the Robolectric main looper while real time passes, so that work the app runs off the main
 * thread can post its results back. Each gives up after about ten seconds.
 */
package dalverix.shva.photo.frame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * The host's side of a run: the feed stand-in (stubs/feed served by Python's http.server) and the
 * main looper, run until the app's background work has come back.
 */
public class Host {

    /** Serves dir on 127.0.0.1:port and points the app's feed setting at its apps.json. */
    public static Process serveFeed(String dir, int port) throws Exception {
        Process server = new ProcessBuilder("python3", "-m", "http.server", "--bind", "127.0.0.1",
                "--directory", dir, String.valueOf(port)).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        System.setProperty("feed.url", "http://127.0.0.1:" + port + "/apps.json");
        // The loop makes 200 tries 50 ms apart, about 10 s in all. A refused connection means the
        // server is not listening yet.
        for (int i = 0; i < 200; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return server;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the feed stand-in did not start");
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper's clock 20 ms and also sleeps 20 ms of real time, so
        // threads outside the looper get to finish. The 500 rounds make the 10 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
        if (!done.getAsBoolean()) throw new AssertionError("timed out");
    }
}
