package com.dorvinia.lizhifm.livebusiness.funmode.events;

/**
 * A seat icon was clicked.
 */
public class FunSeatIconClickEvent {
}
