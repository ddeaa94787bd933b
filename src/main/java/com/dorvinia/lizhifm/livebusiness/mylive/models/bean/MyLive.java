package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LivePrice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 我的直播：直播信息与付费价格
 */
public class MyLive {
    public Live live;
    public LivePrice price;

    public MyLive(LZModelsPtlbuf.myLive proto) {
        if (proto.hasLive()) {
            live = new Live();
            live.copyWithProtoBufLive(proto.getLive());
        }
        if (proto.hasPrice()) {
            price = new LivePrice();
            price.originalPrice = proto.getPrice().getOriginalPrice();
            price.discountPrice = proto.getPrice().getDiscountPrice();
        }
    }

    public int getPrice() {
        return price != null ? price.originalPrice : 0;
    }

    public int getDiscountPrice() {
        return price != null ? price.discountPrice : 0;
    }

    public boolean hasDiscount() {
        return getDiscountPrice() > 0;
    }
}
