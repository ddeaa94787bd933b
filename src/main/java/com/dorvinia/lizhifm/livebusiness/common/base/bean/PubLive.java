/*
 * Mutable data for publishing a live, with no logic of its own; callers set each field directly,
 * including the cover image as raw bytes.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

/**
 * 主播发布或编辑的一场直播：封面、标题、简介、标签、时间与付费设置（价格以分计）
 */
public class PubLive {
    public byte[] image;
    public String name;
    public String text;
    public List<LZModelsPtlbuf.pubLiveTag> pubTagNames;
    public long jockey;
    public long radioId;
    public long startTime;
    public long endTime;
    public boolean isPayLive;
    public int money;
    public boolean isDiscountEnable;
    public int discountedMoney;
}
