package com.dorvinia.lizhifm.station.mainvenue.events;

/**
 * Posted when the user left a station from the main venue.
 */
public class MainVenueStationExitEvent {
}
