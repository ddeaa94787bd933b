/*
 * RelativeLayout that, after its first layout, resets its top margin so that its bottom sits 20dp
 * above the bottom edge of the screen.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

public class LoginBottomLayout extends RelativeLayout {

    public LoginBottomLayout(Context context) {
        super(context);
        adjustTopMargin();
    }

    public LoginBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        adjustTopMargin();
    }

    private void adjustTopMargin() {
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Removed first so the adjustment runs once; setLayoutParams below triggers
                // another layout pass, which would otherwise call this again.
                getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int[] location = new int[2];
                LoginBottomLayout.this.getLocationOnScreen(location);

                int viewHeight = LoginBottomLayout.this.getMeasuredHeight();
                int screenHeight = getResources().getDisplayMetrics().heightPixels;
                int bottomMargin = ScreenUtils.dpToPx(getContext(), 20f);

                // The cast requires the parent to be a LinearLayout; any other parent throws
                // ClassCastException.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) getLayoutParams();
                // Example: screen 1920px, 20dp = 60px, view 300px tall, current top at 800px gives
                // topMargin 1920-60-300-800 = 760.
                lp.topMargin = screenHeight - bottomMargin - viewHeight - location[1];
                setLayoutParams(lp);

            }
        });
    }
}
