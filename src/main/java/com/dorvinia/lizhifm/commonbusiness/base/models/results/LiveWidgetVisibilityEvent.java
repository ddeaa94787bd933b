package com.dorvinia.lizhifm.commonbusiness.base.models.results;

/**
 * Posted on EventBus when a web page asks whether the live widget of a room is visible.
 */
public class LiveWidgetVisibilityEvent {

    public long liveId;

    public LiveWidgetVisibilityEvent(long liveId) {
        this.liveId = liveId;
    }
}
