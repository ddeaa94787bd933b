package com.dorvinia.lizhifm.common.base.holder;

/** The scroll state of the recommended live card list: true once it is idle, false while it scrolls. */
public class UserVisibleEvent extends RecyclerScrollEvent {

    public UserVisibleEvent(boolean idle) {
        super(idle);
    }
}
