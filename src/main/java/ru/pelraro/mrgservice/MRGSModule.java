/*
 * The contract for an SDK module. A module reports its name and versions, is initialized with the
 * service, the game's options and SDK parameters, and then receives calls as the game's activities
 * start and stop.
 */
package ru.pelraro.mrgservice;

import android.app.Activity;
import android.os.Bundle;

/**
 * A part of the SDK that {@link MRGService} starts and tells of the game's activities.
 */
interface MRGSModule {
    String getName();

    String getVersion();

    String getBuild();

    String getVersionString();

    /**
     * @return false when the options do not let the module work.
     */
    boolean init(MRGService instance, Bundle options, Bundle sdkParams);

    /** The game came to the foreground, with this activity. */
    void onAppStart(Activity activity);

    /** The game went to the background, with this activity. */
    void onAppStop(Activity activity);

    /**
     * Per-activity calls, separate from onAppStart and onAppStop.
     */
    void onStart(Activity activity);

    void onStop(Activity activity);
}
