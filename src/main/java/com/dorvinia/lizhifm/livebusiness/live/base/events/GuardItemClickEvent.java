package com.dorvinia.lizhifm.livebusiness.live.base.events;

/**
 * The guard entry in the chat was clicked.
 */
public class GuardItemClickEvent {
}
