/*
 * A keyed string parameter filed under playheadViewabilityValue that also holds an integer start
 * and end, set after creation.
 */
package com.my.target;

import androidx.annotation.NonNull;

public class PlayheadViewabilityParam extends KeyedStringParam {

    /**
     * Both begin at zero, and the setters store any int with no check that start comes before end.
     */
    private int startValue;
    private int endValue;

    private PlayheadViewabilityParam(@NonNull String value) {
        super("playheadViewabilityValue", value);
    }

    public static PlayheadViewabilityParam create(@NonNull String value) {
        return new PlayheadViewabilityParam(value);
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }
}
