/*
 * Event carrying an Integer status in Holder's value together with a live room id; toString labels
 * the status "statu" for logging.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class LuckBagMsgHandleEvent extends Holder<Integer> {

    public LuckBagMsgHandleEvent(Integer data, long liveId) {
        super(data);
        this.liveId = liveId;
    }
    public long liveId;

    @Override
    public String toString() {
        return "LuckBagMsgHandleEvent{statu=" + value + ", mLiveId=" + liveId + '}';
    }
}
