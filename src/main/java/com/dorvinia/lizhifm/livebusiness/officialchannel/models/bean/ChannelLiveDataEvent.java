/*
 * Wraps one ChannelLiveData in a Holder, and toString prints the held value as data.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class ChannelLiveDataEvent extends Holder<ChannelLiveData> {
    @Override
    public String toString() {
        return "ChannelLiveDataEvent{" +
                "data=" + value +
                '}';
    }
}
