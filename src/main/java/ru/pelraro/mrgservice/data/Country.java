/*
 * Builds a Country from an MRGSMap by reading its "country" and "region" entries as strings, and
 * prints both fields through toString for logging.
 */
package ru.pelraro.mrgservice.data;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSMap;

/**
 * Class that represents parsed country data;
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Country {
    private static final String COUNTRY_KEY = "country";
    private static final String REGION_KEY = "region";

    public String country;
    public String region;


    /**
     * A missing key leaves that field null, while a value that is present but is not a String
     * makes the cast throw ClassCastException.
     */
    public static Country fromMap(@NonNull final MRGSMap map) {
        final Country country = new Country();
        country.country = (String) map.get(Country.COUNTRY_KEY);
        country.region = (String) map.get(Country.REGION_KEY);
        return country;
    }

    @NonNull
    @Override
    public String toString() {
        return "Country{" +
                "country='" + country + '\'' +
                ", region='" + region + '\'' +
                '}';
    }
}
