/*
 * Holds one named analytics parameter whose value is either a long or a String. The constructor
 * chosen sets isStringValue, which EventTracker.buildParamsJson checks to decide which getter to
 * read.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.events;

public class EventParam {

    /**
     * 参数名
     */
    private String key;

    /**
     * 参数值
     */
    private String stringValue;
    /**
     * Stays -1 for String-valued params, so read it only when isStringValue is false.
     */
    private long longValue = -1;

    /**
     * internel usage
     */
    private boolean isStringValue = false;

    public EventParam(String key, long value) {
        this.key = key;
        this.longValue = value;
        isStringValue = false;
    }

    public EventParam(String key, String value) {
        this.key = key;
        this.stringValue = value;
        isStringValue = true;
    }

    public String getKey() {
        return key;
    }

    public String getStringValue() {
        return stringValue;
    }


    public long getLongValue() {
        return longValue;
    }


    public boolean isStringValue() {
        return isStringValue;
    }
}
