/*
 * Gives the support tests one place to start the SDK, open the support screen and read its
 * broadcasts. The constructor starts MRGService with billing "google" plus the given option pairs.
 * It then registers a local receiver that records the ERROR extra of every CALLBACK broadcast.
 * open launches the screen through MyGamesSupportActivity.show and takes it through setup, and
 * fragment reads whatever is in fragment_container. Construct the object before calling open, so
 * that no callback arrives before the receiver is in place.
 */
package ru.pelraro.mrgservice.support.internal.ui.support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.TestHost;
import ru.pelraro.mrgservice.support.R;
import ru.pelraro.mrgservice.utils.MyComSupportParams;

/**
 * Starts the SDK with the support's options, opens the screen as a game does and hears the
 * screen's CALLBACK broadcasts.
 */
public class SupportScreen {
    public final Application app = RuntimeEnvironment.getApplication();
    /** The ERROR extra of each CALLBACK broadcast, null for a close. */
    public final List<String> callbacks = new ArrayList<>();
    /**
     * controller and activity are set by open and stay null until it has been called.
     */
    public ActivityController<MyGamesSupportActivity> controller;
    public MyGamesSupportActivity activity;

    /** options: key, value, key, value, ... */
    public SupportScreen(String... options) {
        Bundle bundle = new Bundle();
        // "billing" is put first, so an option pair with the key "billing" replaces it, because
        // putString overwrites an existing key.
        bundle.putString("billing", "google");
        // Options are read two at a time; an odd count makes options[i + 1] run past the end of
        // the array.
        for (int i = 0; i < options.length; i += 2) {
            bundle.putString(options[i], options[i + 1]);
        }
        MRGService.start(app, bundle, new Bundle());
        TestHost.forgetStartToken();
        // The receiver is registered on LocalBroadcastManager, so it only hears broadcasts sent
        // through that manager in this process.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callbacks.add(intent.getStringExtra(MyGamesSupportActivity.ERROR));
            }
        }, new IntentFilter(MyGamesSupportActivity.CALLBACK));
    }

    public SupportScreen open(MyComSupportParams params) {
        MyGamesSupportActivity.show(app, params);
        // The intent show started from the application is taken from the shadow, and setup takes
        // the activity through create, start and resume.
        controller = Robolectric.buildActivity(MyGamesSupportActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        activity = controller.get();
        return this;
    }

    public Fragment fragment() {
        // This returns null until the activity has placed a fragment, which is why the tests wait
        // for it when the choice depends on a reply.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
