package com.dorvinia.lizhifm.station.mainvenue.events;

/**
 * Posted when the user's own station list turned out empty.
 */
public class MineStationEmptyEvent {
}
