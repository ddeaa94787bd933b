/*
 * Wraps one ChannelLineUpStatus in a Holder, and toString prints the held value as data.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class ChannelLineUpStatusEvent extends Holder<ChannelLineUpStatus> {
    @Override
    public String toString() {
        return "ChannelLiveLineUpStatuEvent{" +
                "data=" + value +
                '}';
    }
}
