package com.dorvinia.lizhifm.common.base.utils;

/** How a picture is scaled into its view: wholly inside it, or cropped to fill it. */
public enum ViewScaleType {
    FIT_INSIDE,
    CROP
}
