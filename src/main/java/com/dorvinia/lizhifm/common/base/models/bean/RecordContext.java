/*
 * Plain holder for a recording's interrupt count, material and time.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

public class RecordContext {
    public int interruptCount;
    public int material;
    public long time;
}
