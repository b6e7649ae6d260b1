/*
 * Holds a GDPR event as three maps: query parameters, POST parameters and HTTP headers. For events
 * built by subclasses, the action is always in the query map. The Builder fills these maps field
 * by field, and toJson flattens them into one JSON object for storage. fromJson rebuilds a plain
 * Event from that object, so an event read back from storage keeps its data but not its subclass.
 */
package ru.pelraro.mrgservice.gdpr.statistics.events;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import ru.pelraro.mrgservice.MRGSJson;
import ru.pelraro.mrgservice.MRGSMap;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class Event {

    protected static final String GET_PARAM_ACTION = "action";

    protected static final String GET_PARAM_APP_ID = "appId";

    protected static final String GET_PARAM_APP_VERSION = "appVersion";

    protected static final String GET_PARAM_APP_NAME = "appName";

    protected static final String GET_PARAM_HASH = "hash";

    protected static final String GET_PARAM_TIME = "time";

    protected static final String GET_PARAM_DIALOG = "dialog";

    protected static final String GET_PARAM_SEND_EMAIL = "sendEmail";

    protected static final String GET_PARAM_LANGUAGE = "language";

    protected static final String GET_PARAM_AGREEMENT_VERSION = "agreementVersion";

    protected static final String GET_PARAM_COUNTRY = "country";

    protected static final String POST_PARAM_IDFA = "idfa";

    protected static final String POST_PARAM_OPEN_UDID = "openUDID";

    protected static final String POST_PARAM_OPEN_UDID_HUAWEI = "openUDIDHuawei";

    protected static final String HEADER_PARAM_USER_AGENT = "User-Agent";

    /**
     * Keys of the stored JSON object; if they change, events already in storage read back with
     * empty maps.
     */
    private static final String J_GET_PARAMS = "get_params";

    private static final String J_POST_PARAMS = "post_params";

    private static final String J_HEADER_PARAMS = "header_params";

    private final MRGSMap getParams;

    private final MRGSMap postParams;

    private final MRGSMap headerParams;

    /**
     * Private, so only fromJson and the action constructor create instances; all three maps start
     * empty.
     */
    private Event() {
        this.getParams = new MRGSMap();
        this.postParams = new MRGSMap();
        this.headerParams = new MRGSMap();
    }

    @NonNull
    public static Event fromJson(@NonNull String json) {
        Event event = new Event();
        MRGSMap jsonObject = MRGSJson.mapWithString(json);
        // When parsing yields null, an empty event comes back whose action is empty. A missing
        // section leaves just that map empty.
        if (jsonObject == null) {
            return event;
        }
        if (jsonObject.containsKey(J_GET_PARAMS)) {
            event.getParams.putAll(jsonObject.<MRGSMap>get(J_GET_PARAMS, new MRGSMap()));
        }
        if (jsonObject.containsKey(J_POST_PARAMS)) {
            event.postParams.putAll(jsonObject.<MRGSMap>get(J_POST_PARAMS, new MRGSMap()));
        }
        if (jsonObject.containsKey(J_HEADER_PARAMS)) {
            event.headerParams.putAll(jsonObject.<MRGSMap>get(J_HEADER_PARAMS, new MRGSMap()));
        }
        return event;
    }

    protected Event(@NonNull String action) {
        this();
        // Each subclass event carries its action here, which becomes the action query parameter
        // and the value storage dedupes on.
        getParams.addObject(GET_PARAM_ACTION, action);
    }

    @NonNull
    public String getAction() {
        // Returns an empty string when no action is set, as for an event parsed from unreadable
        // JSON.
        return getParams.get(GET_PARAM_ACTION, "");
    }

    /**
     * Getters return the live maps, not copies, so changes made by callers alter the event.
     */
    @NonNull
    public MRGSMap getGetParams() {
        return getParams;
    }

    @NonNull
    public MRGSMap getHeaderParams() {
        return headerParams;
    }

    @NonNull
    public MRGSMap getPostParams() {
        return postParams;
    }

    @NonNull
    public String toJson() {
        // Example: an open event becomes an object whose get_params holds action, appId,
        // agreementVersion and hash, with empty post_params and header_params.
        MRGSMap object = new MRGSMap();
        object.addObject(J_GET_PARAMS, getParams);
        object.addObject(J_POST_PARAMS, postParams);
        object.addObject(J_HEADER_PARAMS, headerParams);
        return object.asJsonString();
    }

    @Override
    @NonNull
    public String toString() {
        return "Event{" +
                "getParams=" + getParams +
                ", postParams=" + postParams +
                ", headerParams=" + headerParams +
                '}';
    }

    /**
     * Writes straight into the event it wraps, and build() hands back that same instance, so
     * calling more setters after build() still changes it.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public static final class Builder {

        @NonNull
        private Event event;

        Builder(@NonNull Event event) {
            this.event = event;
        }

        @NonNull
        public Event build() {
            return event;
        }

        @NonNull
        public Builder withAgreementVersion(int version) {
            event.getParams.addObject(GET_PARAM_AGREEMENT_VERSION, version);
            return this;
        }

        @NonNull
        public Builder withAppId(@NonNull String value) {
            event.getParams.addObject(GET_PARAM_APP_ID, value);
            return this;
        }

        @NonNull
        public Builder withAppName(@NonNull String value) {
            event.getParams.addObject(GET_PARAM_APP_NAME, value);
            return this;
        }

        @NonNull
        public Builder withAppVersion(@NonNull String value) {
            event.getParams.addObject(GET_PARAM_APP_VERSION, value);
            return this;
        }

        @NonNull
        public Builder withCounty(@NonNull String value) {
            event.getParams.addObject(GET_PARAM_COUNTRY, value);
            return this;
        }

        @NonNull
        public Builder withDialog(int value) {
            event.getParams.addObject(GET_PARAM_DIALOG, value);
            return this;
        }

        @NonNull
        public Builder withHash(@NonNull String value) {
            event.getParams.addObject(GET_PARAM_HASH, value);
            return this;
        }

        @NonNull
        public Builder withIdfa(@NonNull String value) {
            // IDFA and both OpenUDID values go into the POST parameters, not the URL query.
            event.postParams.addObject(POST_PARAM_IDFA, value);
            return this;
        }

        @NonNull
        public Builder withLanguage(@NonNull String value) {
            event.getParams.addObject(GET_PARAM_LANGUAGE, value);
            return this;
        }

        @NonNull
        public Builder withOpenUdid(@NonNull String value) {
            event.postParams.addObject(POST_PARAM_OPEN_UDID, value);
            return this;
        }

        @NonNull
        public Builder withOpenUdidHuawei(@NonNull String value) {
            event.postParams.addObject(POST_PARAM_OPEN_UDID_HUAWEI, value);
            return this;
        }

        @NonNull
        public Builder withSendEmail(int value) {
            event.getParams.addObject(GET_PARAM_SEND_EMAIL, value);
            return this;
        }

        /**
         * Time is an int; in the acceptance flow it comes from MRGS.timeUnix() at build time.
         */
        @NonNull
        public Builder withTime(int value) {
            event.getParams.addObject(GET_PARAM_TIME, value);
            return this;
        }

        @NonNull
        public Builder withUserAgent(@NonNull String value) {
            // The only header an event sets, sent as User-Agent on the request.
            event.headerParams.addObject(HEADER_PARAM_USER_AGENT, value);
            return this;
        }
    }
}
