/*
 * Builds GDPR agreement events, sends them, and keeps the ones that fail so they can be retried.
 * Each send goes through the sender, whose callback runs on the UI thread. On success that
 * callback removes the event's action from storage, and on failure it stores the event, so storage
 * holds the latest unsent event per action. Acceptance events are built only after the device
 * identifiers arrive asynchronously, while open events are built and sent at once.
 */
package ru.pelraro.mrgservice.gdpr.statistics;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.List;
import java.util.Locale;

import ru.pelraro.mrgservice.MRGS;
import ru.pelraro.mrgservice.MRGSApplication;
import ru.pelraro.mrgservice.MRGSIDCache;
import ru.pelraro.mrgservice.MRGService;
import ru.pelraro.mrgservice.gdpr.OpenUDID;
import ru.pelraro.mrgservice.gdpr.OpenUDIDHelper;
import ru.pelraro.mrgservice.gdpr.VersionHandler;
import ru.pelraro.mrgservice.gdpr.statistics.events.AcceptedAgreementEvent;
import ru.pelraro.mrgservice.gdpr.statistics.events.Event;
import ru.pelraro.mrgservice.gdpr.statistics.events.OpenAgreementEvent;
import ru.pelraro.mrgservice.utils.MRGSStringUtils;
import ru.pelraro.mrgservice.utils.optional.Consumer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class GDPREventManager implements EventManager {

    private static final String TAG = "MRGSGDPR.EventManager";

    private static final String UNKNOWN_APPLICATION = "Unknown MRGS Application";

    private final EventSender eventSender;

    private final EventStorage storage;

    private final VersionHandler versionHandler;

    /**
     * Production wiring; the package-private constructor lets the sender and storage be supplied
     * directly.
     */
    public GDPREventManager(@NonNull VersionHandler versionHandler) {
        this(new EventSender(), new EventStorage(MRGService.getAppContext()), versionHandler);
    }

    GDPREventManager(@NonNull EventSender eventSender, @NonNull EventStorage storage, @NonNull VersionHandler versionHandler) {
        this.eventSender = eventSender;
        this.storage = storage;
        this.versionHandler = versionHandler;
    }

    @Override
    public void resendUnsentEvents() {
        // Stored events are sent again as they are, keeping their original time and hash; a
        // failure writes the event back into storage, replacing itself.
        List<Event> events = storage.read();
        for (Event each : events) {
            sendEvent(each);
        }
    }

    private void sendEvent(@NonNull final Event event) {
        eventSender.sendEvent(event, new Consumer<Boolean>() {

            @Override
            public void accept(Boolean isSent) {
                // A success clears any stored event with this action, even one with different
                // contents.
                if (isSent) {
                    storage.remove(event);
                } else {
                    storage.write(event);
                }
            }
        });
    }

    @Override
    public void sendAcceptAgreementEvent(@NonNull final String appId, final boolean isFromDialog, @NonNull final String country, final boolean withAdvertising) {
        OpenUDIDHelper.getOpenUDID(new OpenUDIDHelper.CallbackOpenUDID() {
            @Override
            public void result(@NonNull OpenUDID openUDID) {
                // The advertising id prefers the Google identifier and falls back to the Huawei
                // one. With Google "g" and Huawei "h" it is "g"; with Google empty and Huawei "h"
                // it is "h"; with both empty it stays empty.
                String gaid = "";
                if (MRGSStringUtils.isNotEmpty(openUDID.googleOpenUDID)) {
                    gaid = openUDID.googleOpenUDID;
                }
                String idfa = gaid;
                if (MRGSStringUtils.isEmpty(idfa) && MRGSStringUtils.isNotEmpty(openUDID.huaweiOpenUDID)) {
                    idfa = openUDID.huaweiOpenUDID;
                }
                // The fallback name is used only for the User-Agent header; the appName parameter
                // gets the bundle name as returned.
                String applicationName = MRGSApplication.instance().getApplicationBundleName();
                if (MRGSStringUtils.isEmpty(applicationName)) {
                    applicationName = UNKNOWN_APPLICATION;
                }

                // Booleans travel as 1 or 0. The hash is the cached GDPR hash, or a freshly
                // generated id when none is cached.
                Event event = AcceptedAgreementEvent.builder()
                        .withAppId(appId)
                        .withAppName(MRGSApplication.instance().getApplicationBundleName())
                        .withAppVersion(MRGSApplication.instance().getApplicationVersion())
                        .withAgreementVersion(versionHandler.getAgreementVersion())
                        .withCounty(country)
                        .withDialog(isFromDialog ? 1 : 0)
                        .withHash(MRGSIDCache.getGDPRHash().orElse(MRGS.generateUniqueId()))
                        .withLanguage(Locale.getDefault().getLanguage())
                        .withSendEmail(withAdvertising ? 1 : 0)
                        .withTime(MRGS.timeUnix())
                        .withIdfa(idfa)
                        .withOpenUdid(openUDID.googleOpenUDID)
                        .withOpenUdidHuawei(openUDID.huaweiOpenUDID)
                        .withUserAgent(applicationName)
                        .build();
                Log.v(TAG, "sendUserAcceptedAgreement: " + event);
                sendEvent(event);
            }
        });
    }

    @Override
    public void sendOpenAgreementEvent(@NonNull String appId) {
        Event event = OpenAgreementEvent.builder()
                .withAppId(appId)
                .withAgreementVersion(versionHandler.getAgreementVersion())
                .withHash(MRGSIDCache.getGDPRHash().orElse(MRGS.generateUniqueId()))
                .build();
        Log.v(TAG, "sendOpenAgreement: " + event);
        sendEvent(event);
    }
}
