/*
 * Holds one live-room gift as a flat, mutable object and implements the multitype Item type so it
 * can sit in a list of such items. The getters only return fields. from fills a fresh instance
 * field by field, so any field the message does not carry stays at its Java default (0, null or
 * false).
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import me.drakeet.multitype.Item;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class LiveGiftProduct implements Item {
    public long productId;
    public String rawData;
    public int value;
    public String cover;
    public boolean isDefault;
    public int price;
    public int type;
    public String name;
    public int giftCount;
    public String tag;
    public int charmValue;
    public int mGroupSource;
    public boolean multiple;
    public boolean isSelected;
    public long getProductId() { return productId; }
    public int getType() { return type; }
    public String getName() { return name; }
    public String getRawData() { return rawData; }
    public int getPrice() { return price; }
    public int getGiftCount() { return giftCount; }
    public int getValue() { return value; }
    public String getCover() { return cover; }
    public String getTag() { return tag; }
    public boolean isMultiple() { return multiple; }

    /** groupSource: the scene the gift list was asked for (GiftPresenter's scene; 0 elsewhere). */
    public static LiveGiftProduct from(LZModelsPtlbuf.liveGiftProduct src, int groupSource) {
        // Each call returns a new object, so two calls on the same message give two independent
        // instances.
        LiveGiftProduct dst = new LiveGiftProduct();
        if (src.hasProductId()) dst.productId = src.getProductId();
        if (src.hasRawData()) dst.rawData = src.getRawData();
        if (src.hasValue()) dst.value = src.getValue();
        if (src.hasCover()) dst.cover = src.getCover();
        if (src.hasIsDefault()) dst.isDefault = src.getIsDefault();
        if (src.hasPrice()) dst.price = src.getPrice();
        if (src.hasType()) dst.type = src.getType();
        if (src.hasName()) dst.name = src.getName();
        if (src.hasGiftCount()) dst.giftCount = src.getGiftCount();
        if (src.hasTag()) dst.tag = src.getTag();
        if (src.hasCharmValue()) dst.charmValue = src.getCharmValue();
        // Set unconditionally, unlike the other fields: the caller's value is stored even when it
        // is 0.
        dst.mGroupSource = groupSource;
        if (src.hasIsSelected()) dst.isSelected = src.getIsSelected();
        return dst;
    }
}
