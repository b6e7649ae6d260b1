/*
 * Persists events that still need sending as a set of JSON strings under one key in private shared
 * preferences. Every change reads the whole set, edits the list in memory and writes it all back.
 * The set holds at most one event per action, because writing an event first drops any stored
 * event with the same action.
 */
package ru.pelraro.mrgservice.gdpr.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.mrgservice.gdpr.statistics.events.Event;

@RestrictTo(RestrictTo.Scope.LIBRARY)
class EventStorage {

    static final String KEY_UNSENT_EVENTS = "unsent_events";

    static final String PREF_NAME = "mrgs.gdpr";

    private Context context;

    EventStorage(@NonNull Context context) {
        this.context = context;
    }

    void clear() {
        getPref().edit().remove(KEY_UNSENT_EVENTS).apply();
    }

    @NonNull
    List<Event> read() {
        List<Event> events = new ArrayList<>();
        // Order is not kept, since the set returns events in no fixed order, and an empty list
        // results when nothing is stored.
        Set<String> json = getPref().getStringSet(KEY_UNSENT_EVENTS, new HashSet<String>());
        for (String each : json) {
            Event event = Event.fromJson(each);
            events.add(event);
        }
        return events;
    }

    void remove(@NonNull Event event) {
        List<Event> events = read();
        events = removeEventFromList(events, event);
        write(events);
    }

    void write(@NonNull Event event) {
        List<Event> events = read();
        events = removeEventFromList(events, event);
        events.add(event);
        write(events);
    }

    private void write(@NonNull List<Event> events) {
        Set<String> raw = new HashSet<>();
        for (Event each : events) {
            raw.add(each.toJson());
        }
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        getPref().edit().putStringSet(KEY_UNSENT_EVENTS, raw).apply();
    }

    @NonNull
    private List<Event> removeEventFromList(@NonNull List<Event> list, @NonNull Event event) {
        List<Event> events = new ArrayList<>();
        for (Event each : list) {
            if (each.getAction().equals(event.getAction())) {
                events.add(each);
            }
        }
        list.removeAll(events);
        return list;
    }

    @NonNull
    private SharedPreferences getPref() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
