// Stand-in for the Flurry SDK: keeps what it is handed.
package com.flurry.android;

public class FlurryAgent {
    public static Boolean dataSaleOptOut;

    public static void setDataSaleOptOut(boolean optOut) {
        dataSaleOptOut = optOut;
    }
}
