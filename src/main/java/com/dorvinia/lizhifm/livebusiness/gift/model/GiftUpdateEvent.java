package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * The gift panel should reload its products (true: show the update mark).
 */
public class GiftUpdateEvent extends Holder<Boolean> {

    public GiftUpdateEvent(Boolean value) {
        super(value);
    }
}
