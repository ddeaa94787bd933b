/*
 * An empty type with no state; its constructor does nothing.
 */
package com.dorvinia.lizhifm.station.detail.holder;

public class Placeholder {

    public Placeholder() {
    }
}
