/*
 * Reuses the sequential stepping and edge logic unchanged, reporting order type 4 instead of 0.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

/**
 * 列表循环
 */
public class ListLoopOrder extends SequentialOrder {

    @Override
    public int getOrderType() {
        return 4;
    }

}
