package com.dorvinia.lizhifm.livebusiness.officialchannel.models.events;

/**
 * Something changed in the official channel.
 */
public class OfficialChannelEvent {
}
