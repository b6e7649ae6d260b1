/*
 * Holds one media ad for instream playback: its media file, typed as video or audio by MIME type,
 * with its duration, size and preview. It also holds the rules for closing, pausing, seeking,
 * skipping, changing track and replaying, the point in the content at which it plays, and its
 * companion banners. Parsers fill it in through the setters. The type parameter only names the
 * media class callers expect, since the stored object is chosen at runtime.
 */
package com.my.target;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.target.common.models.AudioData;
import com.my.target.common.models.ImageData;
import com.my.target.common.models.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner that plays a media file, an AudioData or a VideoData, with its playback rules and its
 * companion banners.
 */
public class AudioBanner<T> extends AdCardBase {

    /**
     * Stays null until setMediaFile runs.
     */
    @Nullable
    private T mediaData;
    private float duration;
    private int width;
    private int height;
    @Nullable
    private ImageData preview;
    private boolean autoPlay = true;
    private boolean allowClose = true;
    /**
     * Seconds until the banner may be closed.
     */
    private float allowCloseDelay;
    private boolean allowPause = true;
    private boolean allowSeek;
    private boolean allowSkip;
    private boolean allowTrackChange;
    private boolean allowReplay = true;
    @Nullable
    private String closeActionText;
    @Nullable
    private String replayActionText;
    /**
     * When to play it within the content, in seconds and in percent; negative when unset.
     */
    private float point = -1f;
    /**
     * Unset is -1, as it is in AdRequest, so 0 means the start of the content.
     */
    private float pointP = -1f;
    /**
     * Final, and exposed only as copies; addCompanion is the only way to add to it.
     */
    @NonNull
    private final ArrayList<CompanionAd> companionBanners = new ArrayList<>();

    private AudioBanner() {
    }

    @NonNull
    public static <T> AudioBanner<T> newAudioBanner() {
        return new AudioBanner<>();
    }

    @Nullable
    public T getMediaData() {
        return mediaData;
    }

    /**
     * Sets the media file: a VideoData for a video MIME type, else an AudioData.
     */
    @SuppressWarnings("unchecked")
    void setMediaFile(@NonNull String url, @Nullable String mimeType, int width, int height) {
        // A MIME type starting with "video", such as "video/mp4", gives a VideoData with the size.
        // Null or any other type, such as "audio/mpeg", gives an AudioData, and the size is stored
        // either way.
        boolean video = mimeType != null && mimeType.startsWith("video");
        // The cast is unchecked, so T is not verified: getMediaData returns whichever class the
        // MIME type chose.
        mediaData = (T) (video ? VideoData.newVideoData(url, width, height) : AudioData.newAudioData(url));
        this.width = width;
        this.height = height;
    }

    /**
     * In seconds.
     */
    public float getDuration() {
        // Stays 0 until setDuration is called.
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Nullable
    public ImageData getPreview() {
        return preview;
    }

    public void setPreview(@Nullable ImageData preview) {
        this.preview = preview;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    public void setAllowClose(boolean allowClose) {
        this.allowClose = allowClose;
    }

    public float getAllowCloseDelay() {
        return allowCloseDelay;
    }

    public void setAllowCloseDelay(float allowCloseDelay) {
        this.allowCloseDelay = allowCloseDelay;
    }

    public void setAllowPause(boolean allowPause) {
        this.allowPause = allowPause;
    }

    public void setAllowSeek(boolean allowSeek) {
        this.allowSeek = allowSeek;
    }

    public void setAllowSkip(boolean allowSkip) {
        this.allowSkip = allowSkip;
    }

    public void setAllowTrackChange(boolean allowTrackChange) {
        this.allowTrackChange = allowTrackChange;
    }

    public boolean isAllowReplay() {
        return allowReplay;
    }

    public void setAllowReplay(boolean allowReplay) {
        this.allowReplay = allowReplay;
    }

    @Nullable
    public String getCloseActionText() {
        return closeActionText;
    }

    public void setCloseActionText(@Nullable String closeActionText) {
        this.closeActionText = closeActionText;
    }

    @Nullable
    public String getReplayActionText() {
        return replayActionText;
    }

    public void setReplayActionText(@Nullable String replayActionText) {
        this.replayActionText = replayActionText;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public float getPointP() {
        return pointP;
    }

    public void setPointP(float pointP) {
        this.pointP = pointP;
    }

    @NonNull
    public List<CompanionAd> getCompanionBanners() {
        // A copy, so changes made to the returned list do not reach the banner.
        return new ArrayList<>(companionBanners);
    }

    public void addCompanion(@NonNull CompanionAd companion) {
        companionBanners.add(companion);
    }
}
