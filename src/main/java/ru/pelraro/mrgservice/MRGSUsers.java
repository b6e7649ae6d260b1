/*
 * Holds the current user's id in an eagerly created singleton, filled from the start options.
 */
package ru.pelraro.mrgservice;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The game's current user, given to the start as the option "userId".
 */
public class MRGSUsers {
    private static final MRGSUsers instance = new MRGSUsers();

    private String currentUserId;

    public static MRGSUsers instance() {
        return instance;
    }

    static void init(Bundle options) {
        // Each call overwrites the id; options without "userId" leave it null.
        instance.currentUserId = options.getString("userId");
    }

    @Nullable
    public String getCurrentUserId() {
        return currentUserId;
    }
}
