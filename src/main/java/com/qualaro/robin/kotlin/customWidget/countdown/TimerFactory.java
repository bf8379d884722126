package com.qualaro.robin.kotlin.customWidget.countdown;

/**
 * Makes countdown timers from times given as epoch seconds, as ExpiryTimer reads dates.
 */
public final class TimerFactory {
    /**
     * A timer whose digits count down to endTime and that is finished once expiryTime has
     * passed. A time that is not a number of seconds throws NumberFormatException.
     */
    public CountdownTimer createTimer(String endTime, String expiryTime) {
        return new CountdownTimer(Long.parseLong(endTime.trim()) * 1000, Long.parseLong(expiryTime.trim()) * 1000);
    }
}
