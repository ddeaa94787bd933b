/*
 * Event carrying a LiveEmotionMsg in Holder's value with the live room id; the constructor takes
 * the id first, before the message.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotionMsg;

public class LiveInfoEvent extends Holder<LiveEmotionMsg> {

    public long liveId;

    public LiveInfoEvent(long liveId, LiveEmotionMsg data) {
        super(data);
        this.liveId = liveId;
    }
}
