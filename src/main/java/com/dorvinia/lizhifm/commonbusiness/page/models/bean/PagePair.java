/*
 * Plain holder for a pair of public int fields, minValue and maxValue.
 */
package com.dorvinia.lizhifm.commonbusiness.page.models.bean;

public class PagePair {
    public int minValue;
    public int maxValue;
}
