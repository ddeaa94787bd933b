package com.dorvinia.lizhifm.common.base.holder;

/**
 * Posted when a list starts scrolling (idle false) or comes to rest (idle true). As a
 * ScrollVisibilityEvent it also asks floating views to hide while the list scrolls.
 */
public class RecyclerScrollEvent extends ScrollVisibilityEvent {

    public boolean idle;

    public RecyclerScrollEvent(boolean idle) {
        super(idle, true);
        this.idle = idle;
    }
}
