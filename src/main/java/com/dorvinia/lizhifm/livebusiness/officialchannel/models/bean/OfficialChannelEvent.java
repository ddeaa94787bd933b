/*
 * A raw Holder subclass that adds no fields or behaviour of its own.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class OfficialChannelEvent extends Holder {
    public OfficialChannelEvent () {

    }
}
