/*
 * Registers in a container each section name listed under "sections" in a format block. Sections
 * the container already has are kept as they are.
 */
package com.my.target;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Gives a container the sections that the format block of the answer names.
 */
public class AdContainerParser {

    private AdContainerParser() {
    }

    @NonNull
    public static AdContainerParser create() {
        return new AdContainerParser();
    }

    public void parse(@NonNull JSONObject formatBlock, @NonNull AdContainer container) {
        JSONObject sections = formatBlock.optJSONObject("sections");
        // When "sections" is missing or is not a JSON object, optJSONObject gives null and the
        // container keeps only the sections it already had.
        if (sections == null) {
            return;
        }
        Iterator<String> names = sections.keys();
        while (names.hasNext()) {
            // Only the key is used; this parser never reads the value stored under it.
            container.addSection(names.next());
        }
    }
}
