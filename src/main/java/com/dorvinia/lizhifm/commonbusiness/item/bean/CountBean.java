/*
 * Holder for one int count, set at construction and read only through getCount.
 */
package com.dorvinia.lizhifm.commonbusiness.item.bean;

public class CountBean {

    private int count;

    public CountBean(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
