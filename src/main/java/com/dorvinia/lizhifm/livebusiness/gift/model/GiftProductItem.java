/*
 * Holds a LiveGiftProduct; the constructor assigns the inherited value field directly.
 */
package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftProduct;

/**
 * 礼物商品对象
 *
 */
public class GiftProductItem extends Holder<LiveGiftProduct> {
    public GiftProductItem(LiveGiftProduct value) {
        this.value = value;
    }
}
