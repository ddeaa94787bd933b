/*
 * Plain holder wrapping one MediaAd, which is null until a caller sets it.
 */
package com.dorvinia.lizhifm.common.base.models.bean.ad;

public class AdSlot {
    public MediaAd ad;
}
