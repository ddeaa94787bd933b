package com.dorvinia.lizhifm.livebusiness.live.models.events;

/**
 * Open the guard page of the host.
 */
public class GuardLiveUserEvent {
}
