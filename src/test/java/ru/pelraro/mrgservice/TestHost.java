/*
 * JUnit rule that gives each test a fresh server folder, points MRGService at that server through
 * a system property and starts the SDK with Google billing before the test body runs. The static
 * current field lets the static forgetStartToken reach the latest server. await is the wait used
 * by every test: it keeps driving the Robolectric main looper so posted callbacks run, while
 * background HTTP work gets time to finish.
 */
package ru.pelraro.mrgservice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Starts the stand-in server on a fresh folder and the SDK pointed at it, as a game would.
 */
public class TestHost extends ExternalResource {
    private final TemporaryFolder folder = new TemporaryFolder();
    public StandInServer server;
    /**
     * Set in before() so the static forgetStartToken works on the newest rule's server.
     */
    private static StandInServer current;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = new StandInServer(folder.getRoot());
        // Must be set before start so the SDK reads this host.
        System.setProperty(MRGService.HOST_PROPERTY, server.url());
        Bundle options = new Bundle();
        options.putString("billing", "google");
        current = server;
        MRGService.start(RuntimeEnvironment.getApplication(), options, new Bundle());
        // Start sends a push token, so it is awaited and cleared to make each test's request log
        // begin empty.
        forgetStartToken();
    }

    /** Waits for the push token that MRGService.start sends; the server then forgets it, so a test sees its own requests. */
    public static void forgetStartToken() {
        await(() -> current.requests().stream().anyMatch(request -> request.path.equals("/push_token")));
        current.clear();
    }

    @Override
    protected void after() {
        server.stop();
        folder.delete();
    }

    /** The server answers path with body from now on. */
    public void answer(String path, String body) throws IOException {
        File file = new File(folder.getRoot(), path);
        // A path such as a/b needs its parent folder made first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** The server answers path with these bytes from now on. */
    public void answer(String path, byte[] body) throws IOException {
        // Writing an empty string first creates the parent folders, then the bytes replace it.
        answer(path, "");
        Files.write(new File(folder.getRoot(), path).toPath(), body);
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier condition) {
        // At most sixty seconds: a condition that never holds fails with "timed out" instead of
        // hanging the run.
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Idling runs queued main-thread work, then the 10 ms sleep gives other threads time
            // to advance.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
