/*
 * Pair of float coordinates, set by the constructor and left public.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

/**
 * 涂鸦线上的一个点
 */
public class PointInfo {
    public float x;
    public float y;
    public PointInfo(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
