/*
 * Builds a recharge option as code-made views: a coin icon, a title and an optional rounded badge,
 * laid out in one horizontal row centred vertically. `initLayout` also computes a suggested item
 * size for two items per row, returned by `getMWidth` and `getMHeight`. The text setters use views
 * created in `initLayout`, so that method must have run before they are called.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 *
 * 充值统一view
 */
public class RechargeView extends TagLayout {
    private TextView titleView;
    private TextView activityView;
    private int itemWidth;
    private int itemHeight;
    public RechargeView(Context context) {
        this(context, null);
    }

    public RechargeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RechargeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initLayout() {
        setBackgroundResource(R.color.color_ffffff);
        final int margin = ScreenUtils.dpToPx(getContext(), 16);
        // Two columns share the screen width minus 48dp. On a 1080px screen at 3x density this
        // gives (1080 - 144) / 2 = 468px.
        itemWidth = (ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 48))/2;
        itemHeight = ScreenUtils.dpToPx(getContext(), 42);
        LinearLayout content = new LinearLayout(getContext());
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setOrientation(LinearLayout.HORIZONTAL);
        ImageView coinView = new ImageView(getContext());
        coinView.setBackgroundResource(R.drawable.ico_coin);
        // An 18dp square icon, 16dp from the start and 6dp before the title.
        int coinView_width = ScreenUtils.dpToPx(getContext(), 18);
        LinearLayout.LayoutParams coinView_Params = new LinearLayout.LayoutParams(coinView_width, coinView_width);
        coinView_Params.gravity = Gravity.CENTER_VERTICAL;
        coinView_Params.leftMargin = margin;
        coinView_Params.rightMargin =  ScreenUtils.dpToPx(getContext(), 6);
        content.addView(coinView, coinView_Params);
        titleView = new TextView(getContext());
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.color_66625b));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams titleView_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleView_Params.gravity = Gravity.CENTER_VERTICAL;
        content.addView(titleView, titleView_Params);
        // The 2dp value serves as both the badge's horizontal padding and its corner radius.
        final int pandding = ScreenUtils.dpToPx(getContext(), 2);
        activityView = new TextView(getContext());
        activityView.setGravity(Gravity.CENTER);
        activityView.setTextColor(getResources().getColor(R.color.color_ffffff));
        activityView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        activityView.setPadding(pandding, activityView.getPaddingTop(), pandding, activityView.getPaddingBottom());
        // The badge starts hidden, and only `setActivityText` shows it.
        activityView.setVisibility(View.GONE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(pandding);
        drawable.setColor(getResources().getColor(R.color.color_ffc341));
        activityView.setBackgroundDrawable(drawable);
        LinearLayout.LayoutParams activityView_Params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        activityView_Params.gravity = Gravity.CENTER_VERTICAL;
        activityView_Params.leftMargin = ScreenUtils.dpToPx(getContext(), 3);
        content.addView(activityView, activityView_Params);
        // The row spans the full width, so the coin and title start at the row's left edge rather
        // than centred.
        FrameLayout.LayoutParams content_params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        content_params.gravity = Gravity.CENTER_VERTICAL;
        addView(content, content_params);
        // The base `initLayout` runs only after the row has been added.
        super.initLayout();
    }

    /**
     * Blank or null text hides the badge but keeps its old text.
     */
    public void setActivityText(String text) {
        if (!StringUtils2.isBlankOrNull(text)) {
            activityView.setText(text);
            activityView.setVisibility(View.VISIBLE);
        } else {
            activityView.setVisibility(View.GONE);
        }
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    /**
     * Computed once in `initLayout` from the screen width at that moment.
     */
    public int getMWidth() {
        return itemWidth;
    }

    public int getMHeight() {
        return itemHeight;
    }
}
