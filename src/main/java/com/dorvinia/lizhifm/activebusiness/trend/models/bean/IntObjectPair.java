/*
 * Mutable holder that pairs an int type tag with an arbitrary object value.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.bean;

public class IntObjectPair {  public int type;  public Object value;  public IntObjectPair(int type, Object value){
        this.type = type;
        this.value = value;
    }
}
