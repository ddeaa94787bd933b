/*
 * Marker event that adds no fields to those it inherits from Holder.
 */
package com.dorvinia.lizhifm.activebusiness.trend.base.events;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class TrendListEvent extends Holder {
}
