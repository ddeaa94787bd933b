package com.dorvinia.lizhifm.livebusiness.live.models.events;

/**
 * Follow the host.
 */
public class FollowLiveUserEvent {
}
