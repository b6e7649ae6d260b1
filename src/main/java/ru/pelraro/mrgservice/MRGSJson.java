/*
 * Converts between JSON text and MRGSMap or MRGSList through org.json, recursing into nested
 * objects and arrays in both directions. Parsing returns null for null or malformed input instead
 * of throwing, and JSON null values become Java null. Writing accepts any Map or Collection, turns
 * keys into strings and passes other values through JSONObject.wrap.
 */
package ru.pelraro.mrgservice;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON text to and from {@link MRGSMap} and {@link MRGSList}. Objects come back as MRGSMap, arrays
 * as MRGSList, whole numbers as Integer (Long when they do not fit) and booleans as Boolean, as
 * org.json reads them.
 */
public class MRGSJson {

    /**
     * @return the parsed object, or null when the text is not a JSON object.
     */
    @Nullable
    public static MRGSMap mapWithString(@Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            // Example: "[1]" is not an object, so the JSONObject constructor throws and the method
            // returns null.
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * @return the parsed array, or null when the text is not a JSON array.
     */
    @Nullable
    public static MRGSList listWithString(@Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            return toList(new JSONArray(json));
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    public static String stringWithMap(@NonNull Map<?, ?> map) {
        return toJson(map).toString();
    }

    @NonNull
    public static String stringWithList(@NonNull Collection<?> list) {
        return toJson(list).toString();
    }

    private static MRGSMap toMap(JSONObject object) throws JSONException {
        MRGSMap map = new MRGSMap();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each value is converted recursively, so the whole tree comes back as MRGSMap and
            // MRGSList rather than org.json types.
            map.put(key, fromJson(object.get(key)));
        }
        return map;
    }

    private static MRGSList toList(JSONArray array) throws JSONException {
        // Sized to the parsed array's length up front, so adding never has to grow it.
        MRGSList list = new MRGSList(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(fromJson(array.get(i)));
        }
        return list;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSONObject.NULL is a sentinel object; mapping it to null keeps it out of the maps and
        // lists the SDK hands on.
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    private static Object toJson(Object value) {
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    // Keys go through String.valueOf, so a null key becomes "null", and two keys
                    // with the same text leave only the one written last.
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                } catch (JSONException e) {
                    MRGSLog.error("MRGSJson cannot write " + entry.getKey(), e);
                }
            }
            return object;
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        // A Java null becomes JSONObject.NULL so that it is written as null; every other value is
        // left to JSONObject.wrap.
        return value == null ? JSONObject.NULL : JSONObject.wrap(value);
    }
}
