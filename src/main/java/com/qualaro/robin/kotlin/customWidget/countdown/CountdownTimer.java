package com.qualaro.robin.kotlin.customWidget.countdown;

/**
 * The time left until an end time, as two digits per unit: the tens (prefix) and the units
 * (suffix) of the days, hours, minutes and seconds. The digits show the time left when the timer
 * was made or last set running, so that all of them come from the same moment.
 */
public final class CountdownTimer {
    private final long endMillis;
    private final long expiryMillis;
    private long secondsLeft;

    CountdownTimer(long endMillis, long expiryMillis) {
        this.endMillis = endMillis;
        this.expiryMillis = expiryMillis;
        setRunning(true);
    }

    /** Setting it running takes the time left now; a stopped timer keeps what it showed. */
    public void setRunning(boolean running) {
        if (running)
            secondsLeft = Math.max(0, (endMillis - System.currentTimeMillis()) / 1000);
    }

    public boolean isFinished() {
        return System.currentTimeMillis() >= expiryMillis;
    }

    /** The days column shows only while at least one whole day is left. */
    public boolean isDaysVisible() {
        return days() > 0;
    }

    private long days() {
        return secondsLeft / 86400;
    }

    private static String tens(long value) {
        return String.valueOf(value / 10 % 10);
    }

    private static String units(long value) {
        return String.valueOf(value % 10);
    }

    public String getDaysPrefix() {
        return tens(days());
    }

    public String getDaysSuffix() {
        return units(days());
    }

    public String getHrsPrefix() {
        return tens(secondsLeft / 3600 % 24);
    }

    public String getHrsSuffix() {
        return units(secondsLeft / 3600 % 24);
    }

    public String getMinPrefix() {
        return tens(secondsLeft / 60 % 60);
    }

    public String getMinSuffix() {
        return units(secondsLeft / 60 % 60);
    }

    public String getSecPrefix() {
        return tens(secondsLeft % 60);
    }

    public String getSecSuffix() {
        return units(secondsLeft % 60);
    }
}
