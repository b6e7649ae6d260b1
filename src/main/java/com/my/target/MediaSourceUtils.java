/*
 * Builds an ExoPlayer media source for a URI. It picks an HLS source or a progressive
 * extractor-based source from the content type that ExoPlayer infers for the URI.
 */
package com.my.target;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

public class MediaSourceUtils {
    @NonNull
    public static MediaSource createMediaSource(@NonNull Uri uri, @NonNull Context context) {

        // Both branches read through this factory, whose user agent comes from Util.getUserAgent
        // with the context and the myTarget name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "myTarget"));

        //Find out the media format that we're dealing with and instantiate
        //the relevant MediaSource object:
        int type = Util.inferContentType(uri);
        // Only HLS gets its own source; every other inferred type, such as a plain .mp4 URI, falls
        // to the extractor branch.
        if (type == C.TYPE_HLS) {
            DefaultHlsDataSourceFactory hlsDataSourceFactory = new DefaultHlsDataSourceFactory(
                    dataSourceFactory);
            return new HlsMediaSource.Factory(hlsDataSourceFactory).createMediaSource(uri);
        } else {
            return new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        }
    }
}
