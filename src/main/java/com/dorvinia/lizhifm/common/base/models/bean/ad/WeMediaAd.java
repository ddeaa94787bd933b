/*
 * Holds a self-media ad and updates itself in place from the protocol message. copyWithPtlbuf
 * never sets timeStamp, type, refId or mSearchKeyWord, so they keep whatever a caller put there.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

import com.dorvinia.lizhifm.common.base.models.bean.Photo;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

/**
 * 自媒体广告：图片、跳转与投放时段
 */
public class WeMediaAd {
    public long id;
    public Photo image;
    public String action;
    public int startTime;
    public int endTime;
    public int timeStamp;
    public int type;
    public long refId;
    public String mSearchKeyWord;

    /**
     * 只有消息里带的字段覆盖当前值
     */
    public void copyWithPtlbuf(LZRadioOptionsPtlbuf.ResponseWeMediaAd.WeMediaAd src) {
        if (src.hasId()) id = src.getId();
        // A new Photo replaces the old one instead of updating it.
        if (src.hasImage()) image = new Photo(src.getImage());
        if (src.hasAction()) action = src.getAction();
        if (src.hasStartTime()) startTime = (int) src.getStartTime();
        if (src.hasEndTime()) endTime = (int) src.getEndTime();
    }
}
