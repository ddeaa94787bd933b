/*
 * Event carrying an Integer status in Holder's value with the id of the live room it applies to;
 * toString prints both for logging.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class LuckBagStatusEvent  extends Holder<Integer> {

    public LuckBagStatusEvent(Integer data, long liveId) {
        super(data);
        this.liveId = liveId;
    }
    public long liveId;

    @Override
    public String toString() {
        return "LuckBagMsgHandleEvent{statu=" + value + ", mLiveId=" + liveId + '}';
    }
}
