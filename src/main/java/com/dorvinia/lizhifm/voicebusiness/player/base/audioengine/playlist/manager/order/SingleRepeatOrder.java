/*
 * Repeats the current voice when loop is false, returning the caller's own id for both directions
 * and edge code 0. When loop is true, every stepping and edge call goes to a held SequentialOrder,
 * so navigation steps through the list in order.
 */
package com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.manager.order;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.List;

/**
 * 单曲循环.顺序循环
 *
 */
public class SingleRepeatOrder extends BasePlayOrder {
    /**
     * Delegate used only when loop is true; it keeps no state between calls.
     */
    protected SequentialOrder sequenceOrder = new SequentialOrder();


    @Override
    public int getOrderType() {
        return 2;
    }

    @Override
    public int getEdgeType(List<Long> list, long voiceId, boolean loop, boolean isNext) {
        if (loop) {
            return sequenceOrder.getEdgeType(list, voiceId, loop, isNext);
        }
        return 0;
    }

    @Override
    public long getNextVoiceId(List<Long> list, long voiceId, boolean loop) {
        if (loop) {
            return sequenceOrder.getNextVoiceId(list, voiceId, loop);
        }
        // Returning the caller's own id keeps the current voice selected, so hasNext is true
        // whenever that id is positive.
        return voiceId;
    }

    @Override
    public long getPrevVoiceId(List<Long> list, long voiceId, boolean loop) {
        if (loop) {
            return sequenceOrder.getPrevVoiceId(list, voiceId, loop);
        }
        return voiceId;
    }

    @Override
    public int getNameResId() {
        return R.string.player_repeat;
    }

    @Override
    public String getDescription() {
        return AppContext.getContext().getString(R.string.single_recycle);
    }
}
