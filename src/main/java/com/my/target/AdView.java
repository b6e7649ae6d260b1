/*
 * Exposes an ad's Android view, along with the destroy, pause, resume and stop calls its owner
 * passes on to it.
 */
package com.my.target;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * An ad's view and the lifecycle its owner forwards to it.
 */
public interface AdView {
    @NonNull
    View getView();

    void destroy();

    void pause();

    void resume();

    void stop();
}
