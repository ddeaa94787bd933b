package com.dorvinia.lizhifm.livebusiness.common.base.events;

/**
 * Show the guide to subscribe the host.
 */
public class SubscribeGuideEvent {
}
