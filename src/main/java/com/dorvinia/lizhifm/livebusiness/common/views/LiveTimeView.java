/*
 * Builds, in code, a centred vertical stack over a light background image. The stack holds a
 * Chronometer drawn in a digital font loaded from assets, with a small subtitle TextView below it.
 * All three constructors run the same init, and the timer and subtitle are kept in fields.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;

public class LiveTimeView extends RelativeLayout {
    /**
     * 时间高度 dp
     */
    private float timeHeight = 25;
    /**
     * 时间字体 大小 sp
     */
    private int timeTextSize = 18;
    /**
     * 副标题字体大小 sp
     */
    private int subtitleTextSize = 10;

    private Chronometer timer;
    private TextView subtitleView;
    private int liveStatus;

    public LiveTimeView(Context context) {
        super(context);
        init();
    }

    public LiveTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LiveTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(R.drawable.img_light_bg);
        // Centres the inner column within this RelativeLayout.
        setGravity(Gravity.CENTER);

        LinearLayout layout = new LinearLayout(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(layoutParams);

        timer = new Chronometer(getContext());
        // Typeface.createFromAsset throws if the font file is absent from the assets, so the view
        // cannot be built without it.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "iconfont/DS-DIGIB.TTF");
        timer.setTypeface(typeFace);
        timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, timeTextSize);
        timer.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.dpToPx(getContext(), timeHeight));
        // The timer is 25 dp high, converted to pixels, and fills the column's width. The next
        // line casts the context to BaseActivity, so the view must be created with one or a
        // ClassCastException follows. That line also registers the timer, so a long press on it
        // opens the activity's context menu.
        timer.setLayoutParams(params);
        ((BaseActivity)getContext()).registerForContextMenu(timer);
        subtitleView = new TextView(getContext());
        subtitleView.setGravity(Gravity.CENTER_HORIZONTAL);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, subtitleTextSize);
        // The order of addView sets the stack: timer on top, subtitle below.
        layout.addView(timer);
        layout.addView(subtitleView);

        addView(layout);
    }

    public int getLiveStatus() {
        return liveStatus;
    }
}
