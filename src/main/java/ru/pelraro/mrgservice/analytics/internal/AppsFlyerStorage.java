/*
 * Persists a single nullable customer user id in its own private SharedPreferences file, reading
 * or writing it on each call.
 */
package ru.pelraro.mrgservice.analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AppsFlyerStorage {
    private static final String PREF_NAME = "mrgs.analytics.appsflyer";
    private static final String CUSTOMER_USER_ID_KEY = "customerUserId";

    private Context context;

    public AppsFlyerStorage(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    @Nullable
    public String getCustomerUserId() {
        // Returns null when no id has been stored.
        return getPrefs().getString(CUSTOMER_USER_ID_KEY, null);
    }

    /**
     * Passing null removes the key, because SharedPreferences treats a null string as a removal,
     * so a later read returns null. apply() saves to disk asynchronously.
     */
    public void setCustomerUserId(@Nullable String customerUserId) {
        getPrefs().edit().putString(CUSTOMER_USER_ID_KEY, customerUserId).apply();
    }
}
