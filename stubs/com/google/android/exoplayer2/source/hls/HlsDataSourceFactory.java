// Stand-in for ExoPlayer 2's HlsDataSourceFactory: the type HlsMediaSource.Factory takes.
package com.google.android.exoplayer2.source.hls;

public interface HlsDataSourceFactory {
}
