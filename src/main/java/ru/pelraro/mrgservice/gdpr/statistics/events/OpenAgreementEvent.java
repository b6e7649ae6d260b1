/*
 * Event for the agreement being opened. builder() is the only way to create one, and it comes
 * pre-tagged with its own action value.
 */
package ru.pelraro.mrgservice.gdpr.statistics.events;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class OpenAgreementEvent extends Event {

    private static final String ACTION = "mrgsgdprOpen";

    private OpenAgreementEvent() {
        super(ACTION);
    }

    @NonNull
    public static Builder builder() {
        return new Builder(new OpenAgreementEvent());
    }
}
