// Stand-in for the Facebook SDK's data processing options, under the short name the code calls:
// keeps what it is handed.
package com.facebook;

public class l {
    public static String[] dataProcessingOptions;
    public static int country;
    public static int state;

    public static void W(String[] options) {
        dataProcessingOptions = options;
        country = 0;
        state = 0;
    }

    public static void X(String[] options, int country, int state) {
        dataProcessingOptions = options;
        l.country = country;
        l.state = state;
    }
}
