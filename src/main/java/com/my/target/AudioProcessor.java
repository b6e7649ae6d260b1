/*
 * Prepares each audio banner section of a container in place and returns that same container,
 * never a new object.
 */
package com.my.target;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.AudioData;

/**
 * Processor that prepares each audio section of the container
 */
public class AudioProcessor extends AdProcessor<AdContainer> {

    private AudioProcessor() {}

    @NonNull
    public static AudioProcessor create() {
        return new AudioProcessor();
    }

    @Override
    @Nullable
    public AdContainer process(@NonNull AdContainer adContainer, @NonNull AdConfig config, @NonNull Context context) {
        // Sections are prepared in the order getBannerSections yields them; config and context
        // play no part in the result.
        for (BannerSection<AudioData> section : adContainer.getBannerSections()) {
            section.prepare();
        }
        return adContainer;
    }
}
