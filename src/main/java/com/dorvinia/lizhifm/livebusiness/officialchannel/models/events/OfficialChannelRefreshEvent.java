package com.dorvinia.lizhifm.livebusiness.officialchannel.models.events;

/**
 * The official channel list should refresh.
 */
public class OfficialChannelRefreshEvent {
}
