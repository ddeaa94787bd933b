/*
 * Puts a pill-shaped count bubble into the parent's right slot, hidden until setRedBubbleText gets
 * a positive count.
 */
package com.dorvinia.lizhifm.common.base.views.widget.bar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** An entry bar with a red bubble counting unread items; no bubble at zero. */
public class RedBubbleItemBarView extends CommonTextItemBarView {

    private final TextView mBubble;

    public RedBubbleItemBarView(Context context) {
        this(context, null);
    }

    public RedBubbleItemBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBubble = new TextView(context);
        mBubble.setTextColor(Color.WHITE);
        mBubble.setGravity(Gravity.CENTER);
        // This setTextSize overload takes scaled pixels.
        mBubble.setTextSize(11);
        int padding = (int) (5 * getResources().getDisplayMetrics().density);
        mBubble.setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FE5353"));
        // A radius of 100 px fully rounds the ends of any bubble up to 200 px high.
        background.setCornerRadius(100);
        mBubble.setBackground(background);
        mBubble.setVisibility(GONE);
        mRightSlot.addView(mBubble);
    }

    public void setRedBubbleText(int count) {
        mBubble.setVisibility(count > 0 ? VISIBLE : GONE);
        // Counts over 99 read "99+": 5 shows "5", 150 shows "99+", and 0 or less hides the bubble,
        // though its text is still set.
        mBubble.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
