/*
 * Carries a time in milliseconds and a boolean flag; the inherited raw Holder value is left null.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class TimedValueHolder extends Holder {
    public long timeMillis;
    public boolean flag;

    public TimedValueHolder(long timeMillis, boolean flag) {
        this.timeMillis = timeMillis;
        this.flag = flag;
    }
}
