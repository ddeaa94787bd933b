/*
 * Holds a LiveGiftEffect together with its position, count and whether it came from the server.
 * The three-argument constructor sets fromServer to false.
 */
package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;
import com.dorvinia.lizhifm.common.base.models.bean.LiveGiftEffect;

/**
 * 礼物动画对象
 *
 */
public class GiftEffectItem extends Holder<LiveGiftEffect> {
    public int position;
    public int count;
    public boolean fromServer;

    public GiftEffectItem(int position, int count, LiveGiftEffect value) {
        this(position, count, value, false);
    }

    public GiftEffectItem(int position, int count, LiveGiftEffect value, boolean fromServer) {
        super(value);
        this.position = position;
        this.count = count;
        this.fromServer = fromServer;
    }
}
