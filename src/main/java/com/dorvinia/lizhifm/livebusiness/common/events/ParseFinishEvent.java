package com.dorvinia.lizhifm.livebusiness.common.events;

/**
 * The stream address of the room is known.
 */
public class ParseFinishEvent {
}
