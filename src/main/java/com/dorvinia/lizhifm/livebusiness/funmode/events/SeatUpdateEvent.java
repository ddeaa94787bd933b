/*
 * Carries one FunSeat through the Holder base, passed on unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;

/**
 * One seat changed.
 */
public class SeatUpdateEvent extends Holder<FunSeat> {

    public SeatUpdateEvent(FunSeat value) {
        super(value);
    }
}
