/*
 * Holds a Boolean value together with combo data: count, base, step, timestamp and transaction id,
 * all set once in the constructor. Getters expose count, step, timestamp and transaction id; base
 * has none.
 */
package com.dorvinia.lizhifm.livebusiness.gift.model;

import com.dorvinia.lizhifm.common.base.holder.Holder;

/**
 * 礼物动画重复执行对象
 *
 */
public class GiftRepeatItem extends Holder<Boolean> {
    /**
     * The default of 1 is always replaced by the constructor argument.
     */
    private int base = 1;    //基数
    private int count = 0;        //礼物个数
    private int step  = 0;       //步长
    private long timestamp = 0; // 时间戳
    private long transactionId = 0l; // 连击动画id

    public GiftRepeatItem(Boolean value, int count, int base, int step, long transactionId, long timestamp) {
        super(value);
        this.count = count;
        this.base = base;
        this.step = step;
        this.timestamp = timestamp;
        this.transactionId = transactionId;
    }


    public int getCount() {
        return count;
    }

    public int getStep() {
        return step;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getTransactionId() {
        return transactionId;
    }
}
