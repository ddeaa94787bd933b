/*
 * Event carrying one web animation effect in Holder's value, tagged with the id of the live room
 * it belongs to; toString prints both the effect and the id for logging.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;

public class LiveEnterRoomNoticeEvent extends Holder<LiveWebAnimEffect> {


    public long liveId;

    public LiveEnterRoomNoticeEvent(LiveWebAnimEffect data, long liveId) {
        super(data);
        this.liveId = liveId;
    }
    @Override
    public String toString(){
        return "LiveEnterRoomNoticeEvent{data=" + value + ", mLiveId=" + liveId + '}';
    }

}
