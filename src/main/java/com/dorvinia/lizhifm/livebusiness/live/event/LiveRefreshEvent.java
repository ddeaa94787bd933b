package com.dorvinia.lizhifm.livebusiness.live.event;

/**
 * The room list should refresh.
 */
public class LiveRefreshEvent {
}
