package com.dorvinia.lizhifm.station.mainvenue.events;

/**
 * Posted when the empty view of the station list was clicked.
 */
public class EmptyViewClickEvent {
}
