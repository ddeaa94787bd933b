package com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event;

/**
 * Posted once a voice room has been created, so that the party list refreshes.
 */
public class VoiceRoomCreatedEvent {
}
