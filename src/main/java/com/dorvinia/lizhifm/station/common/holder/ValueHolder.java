/*
 * Bundles an integer code with an optional long or int payload. Each constructor sets the code and
 * at most one payload, and the other payload stays zero.
 */
package com.dorvinia.lizhifm.station.common.holder;

public class ValueHolder {
    public int code;
    public long longValue;
    public int intValue;


    public ValueHolder(int code) {
        this.code = code;
    }

    public ValueHolder(int code, long longValue) {
        this.code = code;
        this.longValue = longValue;
    }

    public ValueHolder(int code, int value) {
        this.code = code;
        this.intValue = value;
    }
}
