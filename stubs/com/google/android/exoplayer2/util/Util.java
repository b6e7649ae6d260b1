// Stand-in for ExoPlayer 2's Util: the user agent and the content type inferred from a URI's
// path, as MediaSourceUtils calls them.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

public final class Util {

    private Util() {
    }

    public static String getUserAgent(Context context, String applicationName) {
        return applicationName + " (Linux; Android " + Build.VERSION.RELEASE + ")";
    }

    /** HLS for a path ending in .m3u8, else other. */
    public static int inferContentType(Uri uri) {
        String path = uri.getPath();
        // Only .m3u8 is recognised; ExoPlayer also infers DASH and SmoothStreaming.
        return path != null && path.toLowerCase().endsWith(".m3u8") ? C.TYPE_HLS : C.TYPE_OTHER;
    }
}
