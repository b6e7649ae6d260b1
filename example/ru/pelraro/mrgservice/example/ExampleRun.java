/*
 * Drives ExampleActivity through its lifecycle under Robolectric, with MRGService pointed through
 * a system property at a local StandInServer that serves the files in example/server. It idles the
 * main looper until both the activity's country log and the MRGSGDPR "Received country" log
 * appear, or until 30 seconds pass. It then stops the activity, prints each request the server
 * saw, and destroys the activity and the server.
 */
package ru.pelraro.mrgservice.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import ru.pelraro.mrgservice.MRGService;
import standin.StandInServer;

/**
 * Runs {@link ExampleActivity} under Robolectric against the stand-in server serving
 * example/server, and prints the log.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // Sends the log output that Robolectric captures to stdout, so the run prints its log.
        ShadowLog.stream = System.out;
        StandInServer server = new StandInServer(new File("example/server"));
        // Set before the activity is built, so the host is already in place when onCreate starts
        // the SDK.
        System.setProperty(MRGService.HOST_PROPERTY, server.url());

        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
        long deadline = System.currentTimeMillis() + 30_000;
        // Each pass runs the tasks posted to the main looper, then sleeps 10 ms so background work
        // can move on. The loop ends once both logs are present; on time-out it carries on without
        // failing.
        while (System.currentTimeMillis() < deadline
                && (ShadowLog.getLogsForTag(ExampleActivity.TAG).stream().noneMatch(log -> log.msg.startsWith("country"))
                || ShadowLog.getLogsForTag("MRGSGDPR").stream().noneMatch(log -> log.msg.startsWith("Received country")))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Pause and stop come before the request listing, so the listing covers whatever the
        // server received up to onStop.
        activity.pause().stop();
        for (StandInServer.Request request : server.requests()) {
            System.out.println("stand-in server got " + request.method + " " + request.path);
        }
        activity.destroy();
        server.stop();
    }
}
