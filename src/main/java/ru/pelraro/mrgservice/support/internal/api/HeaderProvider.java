/*
 * Builds the HTTP headers sent with support requests. It returns a new map on each call, holding a
 * Cookie that names the support branch and a fixed User-Agent.
 */
package ru.pelraro.mrgservice.support.internal.api;

import androidx.annotation.RestrictTo;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.mrgservice.MRGSMyComSupport;
import ru.pelraro.mrgservice.support.internal.utils.Provider;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class HeaderProvider implements Provider<Map<String, String>> {
    private static final String COOKIE_KEY = "Cookie";
    private static final String USER_AGENT_KEY = "User-Agent";

    @Override
    public Map<String, String> get() {
        MRGSMyComSupport myComSupport = MRGSMyComSupport.getMyComSupport();
        // With no MRGSMyComSupport instance, the cookie stays "oprdev=" with no value. With one
        // whose branch is "x", it becomes "oprdev=x", and a null branch would concatenate as
        // "oprdev=null".
        String cookie = "oprdev=";
        if (myComSupport != null) {
            cookie += myComSupport.getSupportBranch();
        }

        Map<String, String> map = new HashMap<>();
        map.put(COOKIE_KEY, cookie);
        map.put(USER_AGENT_KEY, "MRGSHTTPRequest");
        return map;
    }
}
