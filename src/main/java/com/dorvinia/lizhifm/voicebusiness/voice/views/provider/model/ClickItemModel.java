/*
 * Plain row model holding a SizeHolder and a click listener, with no behavior of its own.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.SizeHolder;

import me.drakeet.multitype.Item;

public class ClickItemModel implements Item {
    public SizeHolder holder = new SizeHolder();
    public View.OnClickListener clickListener;
}
