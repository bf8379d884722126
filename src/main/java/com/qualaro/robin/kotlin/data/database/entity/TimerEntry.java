package com.qualaro.robin.kotlin.data.database.entity;

import java.util.Objects;

/**
 * A widget's timer: the widget's start and end times as epoch seconds (either may be null) and
 * whether the widget is live now, that is, its start has passed and its end, if set, has not.
 */
public final class TimerEntry {
    private final int id;
    private final String widgetId;
    private final String title;
    private final String type;
    private final String startTime;
    private final String endTime;
    private final boolean expired;

    public TimerEntry(int id, String widgetId, String title, String type, String startTime, String endTime, boolean expired) {
        this.id = id;
        this.widgetId = widgetId;
        this.title = title;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.expired = expired;
    }

    public int getId() {
        return id;
    }

    public String getWidgetId() {
        return widgetId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean isExpired() {
        return expired;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TimerEntry)) return false;
        TimerEntry other = (TimerEntry) o;
        return id == other.id && expired == other.expired && Objects.equals(widgetId, other.widgetId)
                && Objects.equals(title, other.title) && Objects.equals(type, other.type)
                && Objects.equals(startTime, other.startTime) && Objects.equals(endTime, other.endTime);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, widgetId, title, type, startTime, endTime, expired);
    }
}
