// Stand-in for the IronSource SDK's entry class, by which the SDK is found, and its meta data
// setter: keeps what it is handed.
package com.ironsource.mediationsdk;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    public static final Map<String, String> metaData = new HashMap<>();

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }
}
