package com.dorvinia.lizhifm.livebusiness.funmode.base.events;

/**
 * Clear the charm values of the seats.
 */
public class LiveFunClearCharmEvent {
}
