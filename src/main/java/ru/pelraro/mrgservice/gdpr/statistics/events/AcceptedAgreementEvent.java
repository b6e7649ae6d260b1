/*
 * Event for a user accepting the agreement. It is created only through builder(), which starts
 * from an event already tagged with its action.
 */
package ru.pelraro.mrgservice.gdpr.statistics.events;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AcceptedAgreementEvent extends Event {

    private static final String ACTION = "mrgsgdpr";

    private AcceptedAgreementEvent() {
        super(ACTION);
    }

    @NonNull
    public static Builder builder() {
        return new Builder(new AcceptedAgreementEvent());
    }
}
