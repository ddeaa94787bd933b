package com.dorvinia.lizhifm.livebusiness.common.base.events;

/**
 * Show the guide to follow the host.
 */
public class GuideFollowEvent {
}
