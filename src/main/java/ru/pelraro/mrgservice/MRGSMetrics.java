/*
 * Collects SDK metrics in memory as four-int records and logs each one as it is added. Both
 * methods synchronize on the class, so adds and reads from any thread see one consistent list.
 */
package ru.pelraro.mrgservice;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts of what happened in the SDK, such as a notification shown or a support page error.
 */
public class MRGSMetrics {
    private static final List<int[]> metrics = new ArrayList<>();

    public static synchronized void addMetric(int metricId, int value, int level, int objectId) {
        metrics.add(new int[]{metricId, value, level, objectId});
        MRGSLog.v("MRGSMetrics metric " + metricId + " value " + value + " level " + level + " object " + objectId);
    }

    /**
     * @return each metric added so far as {metricId, value, level, objectId}.
     */
    public static synchronized List<int[]> getMetrics() {
        // Returns a shallow copy, so callers can iterate while other threads add. The int arrays
        // inside are the same objects as in the stored list.
        return new ArrayList<>(metrics);
    }
}
