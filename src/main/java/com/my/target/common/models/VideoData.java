/*
 * Describes a video by URL and size. The factory is the only way to create one, and it sets the
 * width and height fields inherited from the resource.
 */
package com.my.target.common.models;

import androidx.annotation.NonNull;

import com.my.target.DataResource;

/**
 * A video file by URL.
 */
public class VideoData extends DataResource<String> {

    private VideoData(@NonNull String url) {
        super(url);
    }

    @NonNull
    public static VideoData newVideoData(@NonNull String url, int width, int height) {
        VideoData videoData = new VideoData(url);
        videoData.width = width;
        videoData.height = height;
        return videoData;
    }
}
