/*
 * Wraps an audio URL as a data resource whose data is a string; only the factory creates
 * instances.
 */
package com.my.target.common.models;

import androidx.annotation.NonNull;

import com.my.target.DataResource;

/**
 * An audio file by URL.
 */
public class AudioData extends DataResource<String> {

    private AudioData(@NonNull String url) {
        super(url);
    }

    @NonNull
    public static AudioData newAudioData(@NonNull String url) {
        return new AudioData(url);
    }
}
