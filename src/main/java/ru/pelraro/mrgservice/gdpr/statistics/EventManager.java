/*
 * Contract for reporting GDPR agreement events: record an acceptance or an opening of the
 * agreement, and retry any events still pending.
 */
package ru.pelraro.mrgservice.gdpr.statistics;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface EventManager {

    void sendAcceptAgreementEvent(@NonNull String appId, boolean isFromDialog, @NonNull String country, boolean withAdvertising);

    void sendOpenAgreementEvent(@NonNull String appId);

    void resendUnsentEvents();
}
