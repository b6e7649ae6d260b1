/*
 * Persists the advert history as one JSON array string in a private SharedPreferences file, with
 * one object per item built by AdvertHistoryItem.toMRGSMap, and rebuilds the items from that
 * string on read. Each write replaces the whole stored list.
 */
package ru.pelraro.mrgservice.advertising.history;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSList;
import ru.pelraro.mrgservice.MRGSMap;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AdvertHistoryStorage implements HistoryStorage<List<AdvertHistoryItem>> {

    private static final String PREF_NAME = "piligrim.history";
    private static final String SHOWED_ADVERTS_KEY = "showed_adverts";

    @NonNull
    private final Context context;

    public AdvertHistoryStorage(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    private SharedPreferences pref() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Override
    @NonNull
    public List<AdvertHistoryItem> read() {
        List<AdvertHistoryItem> storedItems = new ArrayList<>();
        // An absent or empty value means there is no history yet and yields an empty list.
        String json = pref().getString(SHOWED_ADVERTS_KEY, "");
        if (MRGSStringUtils.isEmpty(json)) {
            return storedItems;
        }

        ArrayList mrgsList = MRGSJson.listWithString(json);
        // If the string does not parse into a list, the result is also an empty list rather than
        // null.
        if (mrgsList != null) {
            for (Object item : mrgsList) {
                // Each array element is expected to be a map; fields missing from it get the
                // fallbacks in fromMRGSMap.
                MRGSMap map = (MRGSMap) item;
                storedItems.add(AdvertHistoryItem.fromMRGSMap(map));
            }
        }
        return storedItems;
    }

    @Override
    public void write(@NonNull List<AdvertHistoryItem> showedAdverts) {
        MRGSList mrgsList = new MRGSList(showedAdverts.size());
        for (AdvertHistoryItem item : showedAdverts) {
            mrgsList.add(item.toMRGSMap());
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so the caller does not block.
        pref().edit().putString(SHOWED_ADVERTS_KEY, MRGSJson.stringWithList(mrgsList)).apply();
    }
}
