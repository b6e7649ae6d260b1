// Stand-in for the Fyber (Inneractive) SDK: keeps what it is handed.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
    public static String usPrivacyString;

    public static void setUSPrivacyString(String value) {
        usPrivacyString = value;
    }
}
