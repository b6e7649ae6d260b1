// Stand-in for the Google Mobile Ads SDK's AdRequest, by which the SDK is found.
package com.google.android.gms.ads;

public class AdRequest {
}
