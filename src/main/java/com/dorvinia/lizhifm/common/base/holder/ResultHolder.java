/*
 * Carries a Boolean result in the Holder base plus an int code and a long timestamp, all set by
 * the constructor.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class ResultHolder extends Holder<Boolean> {

    public int code = -1;

    public long timestamp;

    public ResultHolder(long timestamp, Boolean value, int code) {
        super(value);
        this.timestamp = timestamp;
        this.code = code;
    }
}
