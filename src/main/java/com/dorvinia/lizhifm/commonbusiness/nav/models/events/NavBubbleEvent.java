package com.dorvinia.lizhifm.commonbusiness.nav.models.events;

/**
 * Posted on EventBus after the live card list loaded: hasData tells whether it holds any item.
 */
public class NavBubbleEvent {

    public boolean hasData;
}
