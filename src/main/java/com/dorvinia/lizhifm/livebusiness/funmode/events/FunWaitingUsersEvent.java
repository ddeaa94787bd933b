package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunData;

/**
 * The queue of users waiting for a seat changed.
 */
public class FunWaitingUsersEvent extends Holder<FunData> {

    public FunWaitingUsersEvent(FunData value) {
        super(value);
    }
}
