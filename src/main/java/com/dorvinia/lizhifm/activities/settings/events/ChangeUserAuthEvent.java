package com.dorvinia.lizhifm.activities.settings.events;

/**
 * Plain data holder; all fields stay public and mutable after construction.
 */
public class ChangeUserAuthEvent {

    public long timestamp;
    public String title;
    public String value;

    public ChangeUserAuthEvent(long timestamp, String title, String value) {
        this.timestamp = timestamp;
        this.title = title;
        this.value = value;
    }
}
