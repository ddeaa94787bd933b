package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class LiveStateEvent extends Holder {

    public long liveId;

    public int state;

    /**
     * Uses the raw Holder with no value. All data lives in liveId and state.
     */
    public LiveStateEvent(long liveId, int state) {
        this.liveId=liveId;
        this.state=state;
    }

}
