package com.dorvinia.lizhifm.livebusiness.live.base.events;

/**
 * Subscribe from a chat message.
 */
public class LiveMessageSubscribeEvent {
}
