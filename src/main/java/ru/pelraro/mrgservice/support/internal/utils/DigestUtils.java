/*
 * Builds a request signature valid for one UTC day: the MD5 of project id, user id, scope and type
 * concatenated with today's date as ddMMyyyy, so it changes at UTC midnight whatever the device
 * time zone.
 */
package ru.pelraro.mrgservice.support.internal.utils;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import ru.pelraro.mrgservice.MRGS;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class DigestUtils {
    @NonNull
    public static String getSignature(String projectId, String userId, String scope, String type) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        Calendar calendar = Calendar.getInstance(tz);

        // Locale.US keeps the date digits ASCII on every device locale, so the hash matches.
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.US);
        format.setTimeZone(tz);

        String str = projectId + userId + scope + type + format.format(calendar.getTime());
        return MRGS.md5(str);
    }
}
