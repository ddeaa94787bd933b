package com.dorvinia.lizhifm.station.mainvenue.events;

/**
 * Posted when the main venue should switch to its recommend tab.
 */
public class SwitchRecommendEvent {
}
