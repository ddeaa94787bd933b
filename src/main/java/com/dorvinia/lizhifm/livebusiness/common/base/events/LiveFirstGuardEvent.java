package com.dorvinia.lizhifm.livebusiness.common.base.events;

/**
 * The user became the room's first guardian.
 */
public class LiveFirstGuardEvent {
}
