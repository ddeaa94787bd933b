/*
 * An event that holds a LiveGuide value, with a toString that prints the held value for readable
 * output.
 */
package com.dorvinia.lizhifm.livebusiness.live.event;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;

public class LiveGuideMsgEvent extends Holder<LiveGuide> {

    @Override
    public String toString() {
        return "LiveGuideMsgEvent{" +
                "data=" + value +
                '}';
    }
}
