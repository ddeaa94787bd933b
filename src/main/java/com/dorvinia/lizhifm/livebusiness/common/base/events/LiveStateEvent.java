package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class LiveStateEvent extends Holder {

    public long liveId;

    public int state;

    /** Whether the room on show is an official channel's live; the room screen sets it. */
    private static boolean isChannel;

    /**
     * Uses the raw Holder with no value. All data lives in liveId and state.
     */
    public LiveStateEvent(long liveId, int state) {
        this.liveId=liveId;
        this.state=state;
    }

    public static void setIsChannel(boolean isChannel) {
        LiveStateEvent.isChannel = isChannel;
    }
}
