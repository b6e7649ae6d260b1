/*
 * A string map of the Samsung store's settings, with typed readers for the on switch and the
 * operation mode.
 */
package ru.pelraro.mrgservice;

import java.util.HashMap;
import java.util.Map;

/**
 * The Samsung store's settings, which the game hands in sdkParams as a Bundle under
 * {@link #getSdkName()}: "enable" ("true" turns the store on) and "operationMode" (0 production,
 * 1 test, -1 test of failures).
 */
class MRGSSamsungSDK {
    private final Map<String, String> params = new HashMap<>();

    String getSdkName() {
        return "SamsungBilling";
    }

    void setParam(String name, String value) {
        params.put(name, value);
    }

    boolean isEnable() {
        // parseBoolean ignores case, so "TRUE" also enables; a missing key gives null and so
        // false.
        return Boolean.parseBoolean(params.get("enable"));
    }

    /**
     * @return the "operationMode" setting, production (0) when it is missing or not a number.
     */
    int getOperationMode() {
        try {
            // parseInt(null) also throws NumberFormatException, so a missing key falls back to 0
            // just as "abc" does.
            return Integer.parseInt(params.get("operationMode"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
