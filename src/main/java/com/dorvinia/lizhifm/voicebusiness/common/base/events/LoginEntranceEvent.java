package com.dorvinia.lizhifm.voicebusiness.common.base.events;

/**
 * Posted on the EventBus when a logged-out user is sent to the login page from a voice view
 * (SubscribeButton's follow click).
 */
public class LoginEntranceEvent {
}
