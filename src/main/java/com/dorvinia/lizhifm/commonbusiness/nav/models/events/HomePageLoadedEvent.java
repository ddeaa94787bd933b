package com.dorvinia.lizhifm.commonbusiness.nav.models.events;

/**
 * Posted on EventBus once the home page's live list has loaded.
 */
public class HomePageLoadedEvent {
    /** Whether the loaded list holds any item. */
    public boolean hasData;
}
