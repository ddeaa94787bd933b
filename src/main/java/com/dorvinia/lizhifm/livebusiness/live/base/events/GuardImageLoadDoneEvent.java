package com.dorvinia.lizhifm.livebusiness.live.base.events;

/**
 * The guard images finished loading.
 */
public class GuardImageLoadDoneEvent {
}
