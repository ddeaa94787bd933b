/*
 * Wraps a LiveFunLikeMomentBean in a Holder; the constructor passes the value to Holder unchanged.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;

/**
 * New like-moment data for the room.
 */
public class LikeMomentDataEvent extends Holder<LiveFunLikeMomentBean> {

    public LikeMomentDataEvent(LiveFunLikeMomentBean value) {
        super(value);
    }
}
