/*
 * An activity with no ad logic of its own. It takes the engine from a static handoff field in
 * onCreate, closes itself when there is none, and passes every lifecycle step, the back key and
 * menu items to that engine. The static field holds one engine at a time, so a second engine
 * stored before onCreate replaces the first.
 */
package com.my.target.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Hosts a fullscreen ad: the engine that starts it puts itself in activityEngine first, and the
 * activity takes it from there, builds its view through it and forwards its lifecycle to it.
 */
public class MyTargetActivity extends Activity {

    @Nullable
    public static ActivityEngine activityEngine;

    @Nullable
    private ActivityEngine engine;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken and cleared at once, so a later start of this activity does not show the same
        // engine again.
        engine = activityEngine;
        activityEngine = null;
        super.onCreate(savedInstanceState);
        // With no engine waiting, such as when the system recreates the activity, it closes at
        // once; the lifecycle forwards below all skip a null engine.
        if (engine == null) {
            finish();
            return;
        }
        // The container is the activity's whole content, and the engine fills it.
        FrameLayout container = new FrameLayout(this);
        // Before setContentView, so the engine's theme and window flags apply.
        engine.onActivityCreate(this, getIntent(), container);
        setContentView(container);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (engine != null) {
            engine.onActivityStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (engine != null) {
            engine.onActivityResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (engine != null) {
            engine.onActivityPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (engine != null) {
            engine.onActivityStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (engine != null) {
            engine.onActivityDestroy();
        }
    }

    /**
     * The back key closes the activity only when the engine allows it.
     */
    @Override
    public void onBackPressed() {
        // With a null engine, the back key closes the activity as usual.
        if (engine == null || engine.onActivityBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The engine is asked first; the default handling runs only when the engine is absent or
        // returns false.
        return (engine != null && engine.onActivityOptionsItemSelected(item)) || super.onOptionsItemSelected(item);
    }

    public interface ActivityEngine {

        /**
         * @return true to let the back key close the activity
         */
        boolean onActivityBackPressed();

        boolean onActivityOptionsItemSelected(MenuItem item);

        void onActivityCreate(@NonNull MyTargetActivity activity, @NonNull Intent intent, @NonNull FrameLayout container);

        void onActivityStart();

        void onActivityResume();

        void onActivityPause();

        void onActivityStop();

        void onActivityDestroy();
    }
}
