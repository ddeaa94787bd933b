/*
 * Carries a list of FunSeat entries as the held value, together with the live id of the room that
 * those seats belong to.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;

import java.util.List;

/**
 * 所有座位变动的信息事件
 *
 */
public class SeatListEvent extends Holder<List<FunSeat>> {
    public long liveId;
    public SeatListEvent(List<FunSeat> value,long liveId) {
        super(value);
        this.liveId=liveId;
    }
}
