/*
 * An ArrayList of any values that MRGSJson uses as its JSON array type; the capacity constructor
 * lets it be sized to the parsed array.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;

/**
 * A list of any values, as parsed from and written to JSON by {@link MRGSJson}.
 */
public class MRGSList extends ArrayList<Object> {

    public MRGSList() {
    }

    public MRGSList(int initialCapacity) {
        super(initialCapacity);
    }
}
