/*
 * Carries one public long timestamp, which is zero until assigned.
 */
package com.dorvinia.lizhifm.common.base.holder.misc;

public class TimestampHolder {
    public long timestamp;

}
