package com.dorvinia.lizhifm.livebusiness.funmode.events;

/**
 * A call operation of the host finished.
 */
public class CallOperationDoneEvent {
}
