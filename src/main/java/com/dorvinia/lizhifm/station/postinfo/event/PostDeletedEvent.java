package com.dorvinia.lizhifm.station.postinfo.event;

/**
 * Posted after the open post was deleted.
 */
public class PostDeletedEvent {
}
