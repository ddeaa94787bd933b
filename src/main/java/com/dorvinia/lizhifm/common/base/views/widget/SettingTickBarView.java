/*
 * Uses the inherited right-hand value text as the tick: showTick puts the checked string there,
 * hideTick empties it, and the constructor sets its colour once.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.R;

/** A settings bar with a tick at its right for the chosen option. */
public class SettingTickBarView extends SettingBarView {

    public SettingTickBarView(Context context) {
        this(context, null);
    }

    public SettingTickBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRightTextColor(getResources().getColor(R.color.color_fe5353));
    }

    public void showTick() {
        setRightText(getResources().getString(R.string.common_views_checked));
    }

    public void hideTick() {
        // The value text stays visible; only its content is emptied.
        setRightText("");
    }
}
