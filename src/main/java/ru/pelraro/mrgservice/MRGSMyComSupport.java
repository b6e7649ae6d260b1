/*
 * Holds the in-game support settings as a process-wide static instance. init builds it from the
 * start options and reads the project id, support version, widget theme and branch once, with
 * defaults for all but the project id. getMyComSupport then hands the same instance to anyone who
 * asks until init runs again.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.mrgservice.support.internal.common.SupportVersion;

/**
 * The in-game support's settings, made by the start from its options when the game gives the
 * option "supportProjectId". The game opens the screen with
 * {@link ru.pelraro.mrgservice.support.internal.ui.support.MyGamesSupportActivity#show} and hears
 * its close and errors through the broadcast
 * {@link ru.pelraro.mrgservice.support.internal.ui.support.MyGamesSupportActivity#CALLBACK}.
 */
public class MRGSMyComSupport {
    /** The look of the support widget; SYSTEM follows the device's night mode. */
    public enum WidgetTheme {
        SYSTEM,
        LIGHT,
        DARK
    }

    /**
     * Written only by init and read without locking.
     */
    private static MRGSMyComSupport instance;

    private final String projectId;
    private final SupportVersion supportVersion;
    private final WidgetTheme widgetTheme;
    private final String supportBranch;

    private MRGSMyComSupport(@NonNull String projectId, @NonNull Bundle options) {
        this.projectId = projectId;
        // Enum.valueOf is case-sensitive and throws IllegalArgumentException on an unknown name.
        // An option such as "dark" therefore makes init throw instead of using the default; the
        // same holds for supportWidgetTheme.
        supportVersion = SupportVersion.valueOf(options.getString("supportVersion", "AUTO"));
        widgetTheme = WidgetTheme.valueOf(options.getString("supportWidgetTheme", "SYSTEM"));
        // An absent branch becomes "", never null, which keeps the @NonNull getter true.
        supportBranch = options.getString("supportBranch", "");
    }

    /**
     * Called by the start: without "supportProjectId" the support is not started.
     */
    static void init(@NonNull Bundle options) {
        String projectId = options.getString("supportProjectId");
        // A later init without "supportProjectId" replaces an earlier support with null, so the
        // latest options always decide whether support exists.
        instance = projectId != null ? new MRGSMyComSupport(projectId, options) : null;
    }

    /**
     * @return the support, or null when the start did not start it.
     */
    @Nullable
    public static MRGSMyComSupport getMyComSupport() {
        return instance;
    }

    @NonNull
    public SupportVersion getSupportVersion() {
        return supportVersion;
    }

    public String getProjectId() {
        return projectId;
    }

    @NonNull
    public WidgetTheme getWidgetTheme() {
        return widgetTheme;
    }

    /**
     * @return the helpdesk's development branch, sent as the cookie "oprdev", or "" for none.
     */
    @NonNull
    public String getSupportBranch() {
        return supportBranch;
    }
}
