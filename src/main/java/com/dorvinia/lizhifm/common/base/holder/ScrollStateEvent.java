package com.dorvinia.lizhifm.common.base.holder;

/** The scroll state of the live card list: true once it is idle, false while it scrolls. */
public class ScrollStateEvent extends RecyclerScrollEvent {

    public ScrollStateEvent(boolean idle) {
        super(idle);
    }
}
