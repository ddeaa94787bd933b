/*
 * Event pairing a Long payload kept by Holder with an int count that defaults to 0.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class LiveCountEvent extends Holder<Long> {


    public int count = 0;

    public LiveCountEvent(Long data, int count) {
        super(data);
        this.count = count;
    }

}
