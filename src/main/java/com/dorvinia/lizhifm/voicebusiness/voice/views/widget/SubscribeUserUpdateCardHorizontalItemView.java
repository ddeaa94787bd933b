/*
 * Reuses all of the card binding in SubscribeUserUpdateCardItemView and swaps in only the
 * horizontal card layout, which the parent inflates during construction.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeUserUpdateCardHorizontalItemView extends SubscribeUserUpdateCardItemView {

    public SubscribeUserUpdateCardHorizontalItemView(Context context) {
        super(context);
    }

    public SubscribeUserUpdateCardHorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubscribeUserUpdateCardHorizontalItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called from the parent constructor before this class's own fields are set, so it must not
     * depend on instance state.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.view_subcribe_user_card_horizontal;
    }
}
