/*
 * Event holding a View in Holder's value and a visible flag set directly.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.events;

import android.view.View;

import com.dorvinia.lizhifm.common.base.holder.Holder;

public class ViewVisibilityEvent extends Holder<View> {

    public boolean visible;

}
