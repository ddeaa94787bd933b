/*
 * Row model carrying two strings, a SizeHolder and one click listener; it holds data only and has
 * no logic.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import android.view.View;

import com.dorvinia.lizhifm.common.base.utils.SizeHolder;

import me.drakeet.multitype.Item;

public class ClickableTextModel implements Item {
    public SizeHolder holder = new SizeHolder();
    public String firstText;
    public String secondText;
    public View.OnClickListener clickListener;
}
