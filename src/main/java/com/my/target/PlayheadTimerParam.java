/*
 * A keyed string parameter filed under playheadTimerValue that also holds an integer start, end
 * and step, set after creation.
 */
package com.my.target;

import androidx.annotation.NonNull;

public class PlayheadTimerParam extends KeyedStringParam{

    private int startValue;
    private int endValue;
    /**
     * Start and end begin at zero and the step at one; the setters accept any int, including zero
     * or negative steps.
     */
    private int stepValue = 1;

    private PlayheadTimerParam(@NonNull String value) {
        super("playheadTimerValue", value);
    }

    public static PlayheadTimerParam create(@NonNull String value) {
        return new PlayheadTimerParam(value);
    }

    public int getStartValue() {
        return startValue;
    }

    public int getEndValue() {
        return endValue;
    }

    public int getStepValue() {
        return stepValue;
    }

    public void setStartValue(int startValue) {
        this.startValue = startValue;
    }

    public void setEndValue(int endValue) {
        this.endValue = endValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }
}
