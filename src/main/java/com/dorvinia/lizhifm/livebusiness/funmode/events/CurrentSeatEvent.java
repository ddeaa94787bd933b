/*
 * Carries an int seat index as the held value, together with the live id that the index belongs
 * to.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * 当前选择的座位事件
 *
 */
public class CurrentSeatEvent extends Holder<Integer> {
    public long liveId = 0;
    public CurrentSeatEvent(int value,long liveId) {
        super(value);
        this.liveId=liveId;
    }
}
