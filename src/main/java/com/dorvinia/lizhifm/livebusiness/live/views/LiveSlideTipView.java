/*
 * Shows a full-screen, dimmed overlay holding a slide guide and turns the first finished touch on
 * it into a single click. After that one click, touches go through the normal RelativeLayout
 * handling.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.livebusiness.R;

public class LiveSlideTipView extends RelativeLayout implements ICustomLayout {

    /**
     * Set by the first release or cancel and never cleared, so each instance fires at most one
     * synthetic click.
     */
    private boolean tipDismissed = false;

    public LiveSlideTipView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveSlideTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveSlideTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        // Sized to fill its parent, with the black_30 color dimming whatever lies beneath.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        setBackgroundColor(getResources().getColor(R.color.black_30));
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_view_slide_room_guide;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // Masking strips the pointer index bits that multi-touch events carry, so only the action
        // code is compared.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        // The first release or cancel is turned into a single click
        if ((action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) && !tipDismissed) {
            tipDismissed = true;
            performClick();
            result = true;
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }
}
