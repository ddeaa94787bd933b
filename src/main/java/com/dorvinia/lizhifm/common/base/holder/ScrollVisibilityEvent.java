package com.dorvinia.lizhifm.common.base.holder;

/** Asks for a floating view to be shown or hidden as a list scrolls, with or without animation. */
public class ScrollVisibilityEvent {

    public boolean visible;
    public boolean animated;

    public ScrollVisibilityEvent(boolean visible, boolean animated) {
        this.visible = visible;
        this.animated = animated;
    }
}
