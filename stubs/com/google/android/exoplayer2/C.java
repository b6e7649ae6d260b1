// Stand-in for ExoPlayer 2's constants (com.google.android.exoplayer2.C): the content types that
// MediaSourceUtils compares.
package com.google.android.exoplayer2;

public final class C {
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 4;

    private C() {
    }
}
