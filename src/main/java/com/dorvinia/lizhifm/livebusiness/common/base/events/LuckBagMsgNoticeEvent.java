/*
 * Event carrying a list of BroadcastComment in Holder's value plus a live room id; having no
 * constructor, liveId stays 0 until assigned directly.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.BroadcastComment;

import java.util.List;

public class LuckBagMsgNoticeEvent extends Holder<List<BroadcastComment>> {


    public long liveId ;

    @Override
    public String toString() {
        return "LuckBagMsgNoticeEvent{data=" + value + ", mLiveId=" + liveId + '}';
    }
}
