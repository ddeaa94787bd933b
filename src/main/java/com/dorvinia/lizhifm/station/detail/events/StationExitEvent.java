package com.dorvinia.lizhifm.station.detail.events;

/**
 * Posted after the user left the station shown in the detail screen.
 */
public class StationExitEvent {
}
