package com.qualaro.robin.kotlin.customWidget.countdown;

/**
 * The time left until an end time, as two digits per unit: the tens (prefix) and the units
 * (suffix) of the days, hours, minutes and seconds. While running, the digits follow the clock;
 * a stopped timer keeps the time left when it stopped.
 */
public final class CountdownTimer {
    private final long endMillis;
    private final long expiryMillis;
    private boolean running;
    private long stoppedAt;

    CountdownTimer(long endMillis, long expiryMillis) {
        this.endMillis = endMillis;
        this.expiryMillis = expiryMillis;
        this.stoppedAt = System.currentTimeMillis();
    }

    public void setRunning(boolean running) {
        if (!running)
            stoppedAt = System.currentTimeMillis();
        this.running = running;
    }

    public boolean isFinished() {
        return System.currentTimeMillis() >= expiryMillis;
    }

    /** The days column shows only while at least one whole day is left. */
    public boolean isDaysVisible() {
        return days() > 0;
    }

    private long secondsLeft() {
        long now = running ? System.currentTimeMillis() : stoppedAt;
        return Math.max(0, (endMillis - now) / 1000);
    }

    private long days() {
        return secondsLeft() / 86400;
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
        return tens(secondsLeft() / 3600 % 24);
    }

    public String getHrsSuffix() {
        return units(secondsLeft() / 3600 % 24);
    }

    public String getMinPrefix() {
        return tens(secondsLeft() / 60 % 60);
    }

    public String getMinSuffix() {
        return units(secondsLeft() / 60 % 60);
    }

    public String getSecPrefix() {
        return tens(secondsLeft() % 60);
    }

    public String getSecSuffix() {
        return units(secondsLeft() % 60);
    }
}
