/*
 * Supplies the time used to stamp and expire history items: the MRGService server time when it is
 * positive, otherwise the local MRGS.timeUnix() value.
 */
package ru.pelraro.mrgservice.advertising.history;

import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.utils.optional.Supplier;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class CurrentTimeProvider implements Supplier<Integer> {

    @Override
    public Integer get() {
        MRGService service = MRGService.instance();
        return service.getServerTime() > 0 ? service.getServerTime() : MRGS.timeUnix();
    }
}
