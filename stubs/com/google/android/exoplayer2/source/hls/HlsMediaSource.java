// Stand-in for ExoPlayer 2's HlsMediaSource: keeps the URI and data source factory it is built with.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

public final class HlsMediaSource implements MediaSource {
    public final Uri uri;
    public final HlsDataSourceFactory dataSourceFactory;

    private HlsMediaSource(Uri uri, HlsDataSourceFactory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    public static final class Factory {
        private final HlsDataSourceFactory dataSourceFactory;

        public Factory(HlsDataSourceFactory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Nothing loads here; ExoPlayer's source fetches the HLS playlist once the player prepares
         * it.
         */
        public HlsMediaSource createMediaSource(Uri uri) {
            return new HlsMediaSource(uri, dataSourceFactory);
        }
    }
}
