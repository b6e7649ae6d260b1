package ru.pelraro.mrgservice;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

/**
 * Small helpers the whole SDK uses.
 */
public class MRGS {
    private static final String USER_DEFAULTS = "mrgs.userdefaults";

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the device clock in unix seconds.
     */
    public static int timeUnix() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }

    /**
     * A value the SDK keeps in its own preferences.
     */
    public static String getUserDefaults(String key, String defaultValue) {
        return MRGService.getSharedPreferences(MRGService.getAppContext(), USER_DEFAULTS).getString(key, defaultValue);
    }

    /**
     * Writes the map as a URL query string. The values of a nested map are written as
     * {@code key[name]=value}, with prefix holding the outer key.
     */
    public static String formatForHTTP(MRGSMap params, String prefix) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<Object, Object> entry : params.entrySet()) {
            String name = prefix == null ? String.valueOf(entry.getKey()) : prefix + "[" + entry.getKey() + "]";
            String part;
            if (entry.getValue() instanceof MRGSMap) {
                part = formatForHTTP((MRGSMap) entry.getValue(), name);
            } else {
                part = encode(name) + "=" + encode(entry.getValue() == null ? "" : entry.getValue().toString());
            }
            if (part.length() > 0) {
                query.append(query.length() > 0 ? "&" : "").append(part);
            }
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
