/*
 * Two public int prices with no behaviour; both default to zero.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

/**
 * 付费直播价格（分）：原价与折扣价
 */
public class LivePrice {
    public int originalPrice;
    public int discountPrice;
}
