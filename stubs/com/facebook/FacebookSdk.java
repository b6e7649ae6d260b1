// Stand-in for the Facebook SDK's entry class, by which the SDK is found, and its data processing
// options: keeps what it is handed.
package com.facebook;

public class FacebookSdk {
    public static String[] dataProcessingOptions;
    public static int country;
    public static int state;

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
        country = 0;
        state = 0;
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
        FacebookSdk.country = country;
        FacebookSdk.state = state;
    }
}
