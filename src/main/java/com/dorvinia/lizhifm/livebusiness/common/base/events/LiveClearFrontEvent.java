package com.dorvinia.lizhifm.livebusiness.common.base.events;

/**
 * Close the screens shown above the room.
 */
public class LiveClearFrontEvent {
}
