/*
 * Copies a Huawei Status into a Parcelable object so it can travel in an intent extra and in a
 * saved-state bundle. It keeps the code, message, raw intent and pending intent.
 * startResolutionForResult launches whichever of the two resolution forms is present. The Parcel
 * write order and the Parcel constructor's read order must stay identical.
 */
package ru.pelraro.mrgservice.huawei;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.huawei.hms.support.api.client.Result;
import com.huawei.hms.support.api.client.Status;

import ru.pelraro.mrgservice.MRGSReflection;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class StatusFix extends Result implements Parcelable {
    private int statusCode;
    private String statusMessage;

    @Nullable
    private Intent intent;

    @Nullable
    private PendingIntent pendingIntent;

    public StatusFix(@NonNull Status status) {
        statusCode = status.getStatusCode();
        statusMessage = status.getStatusMessage();
        // The raw intent has no getter here, so MRGSReflection reads it by the field name
        // "intent".
        intent = (Intent) MRGSReflection.getField(status, "intent");
        pendingIntent = status.getResolution();
    }

    public boolean hasResolution() {
        return pendingIntent != null || intent != null;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        // The pending intent takes priority over the plain intent. When neither is set, the method
        // returns without starting anything and without throwing.
        if (hasResolution()) {
            if (pendingIntent != null) {
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, null, 0, 0, 0);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as int, string, intent, then pending intent; the constructor at 239
        // reads them back in this same order.
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        dest.writeParcelable(intent, flags);
        dest.writeParcelable(pendingIntent, flags);
    }

    protected StatusFix(Parcel in) {
        statusCode = in.readInt();
        statusMessage = in.readString();
        intent = in.readParcelable(Intent.class.getClassLoader());
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    public static final Parcelable.Creator<StatusFix> CREATOR = new Parcelable.Creator<StatusFix>() {
        @Override
        public StatusFix createFromParcel(Parcel source) {
            return new StatusFix(source);
        }

        @Override
        public StatusFix[] newArray(int size) {
            return new StatusFix[size];
        }
    };
}
