package com.dorvinia.lizhifm.station.mainvenue.events;

/**
 * Posted when a post was published, so hot posts reload.
 */
public class PublishFeedEvent {
}
