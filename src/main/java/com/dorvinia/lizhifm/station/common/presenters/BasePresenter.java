package com.dorvinia.lizhifm.station.common.presenters;

/**
 * The common type of the station screens' presenters; each contract adds its own requests.
 */
public interface BasePresenter {
}
