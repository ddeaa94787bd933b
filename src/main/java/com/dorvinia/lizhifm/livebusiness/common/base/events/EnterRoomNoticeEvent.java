/*
 * Event carrying a list of enter-room notices in Holder's value together with the id of the live
 * room they belong to; toString prints both for logging.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.EnterLiveRoomNotice;

import java.util.List;

public class EnterRoomNoticeEvent extends Holder<List<EnterLiveRoomNotice>> {
    public long liveId;

    public EnterRoomNoticeEvent(List<EnterLiveRoomNotice> data, long liveId) {
        super(data);
        this.liveId = liveId;
    }
    @Override
    public String toString() {
        return "EnterRoomNoticeEvent{data=" + value + ", mLiveId=" + liveId + '}';
    }
}
