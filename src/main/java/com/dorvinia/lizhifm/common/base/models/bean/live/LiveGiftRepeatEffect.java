/*
 * Holds a gift combo effect's base, step, sum, count and type. The static from copies only the
 * fields the protobuf message sets and leaves the rest at 0. Only sum and count have setters, so
 * only those can be changed through methods after creation.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
/**
 * 礼物连击效果
 */
public class LiveGiftRepeatEffect {
    public int base;
    public int step;
    public int sum;
    public int count;
    public int type;

    public int getBase() { return base; }

    public int getStep() { return step; }

    public int getSum() { return sum; }

    public int getCount() { return count; }

    public void setSum(int sum) { this.sum = sum; }

    public void setCount(int count) { this.count = count; }

    public int getType() { return type; }

    public static LiveGiftRepeatEffect from(LZModelsPtlbuf.liveGiftRepeatEffect src) {
        LiveGiftRepeatEffect dst = new LiveGiftRepeatEffect();

        if (src.hasBase()) dst.base = src.getBase();
        if (src.hasStep()) dst.step = src.getStep();
        if (src.hasSum()) dst.sum = src.getSum();
        if (src.hasCount()) dst.count = src.getCount();
        if (src.hasType()) dst.type = src.getType();
        return dst;
    }
}
