/*
 * Header bar with an icon-font back button, a scrolling title, more and share text buttons, and an
 * optional custom icon button with a red dot. The constructor finds every child once, hides the
 * custom button and red dot, and falls back to a white background when none was given. The setters
 * then forward to single children.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.R;

/**
 * 透明的头部(leftBtn、MarqueeControlTextView、moreRightBtn)
 */
public class TransparentHeader extends RelativeLayout {
    private IconFontTextView backButton;
    private MarqueeControlTextView titleView;
    private IconFontTextView customButton;
    private View redPointView; // 特殊样式红点
    private TextView moreButton;
    private TextView shareButton;

    public TransparentHeader(Context context) {
        this(context, null);
    }

    public TransparentHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransparentHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_transparent_head, this);
        backButton = (IconFontTextView) findViewById(R.id.header_back);
        titleView = (MarqueeControlTextView) findViewById(R.id.header_title);
        moreButton = (TextView) findViewById(R.id.header_more);
        shareButton = (TextView) findViewById(R.id.header_share);
        customButton = (IconFontTextView) findViewById(R.id.header_custom_btn);
        customButton.setVisibility(View.GONE);
        redPointView = findViewById(R.id.red_point_view);
        // Custom button and red dot start hidden; callers show them with setIsShowCustomButton and
        // setIsShowCutomRedPoint.
        redPointView.setVisibility(View.GONE);
        // A background from XML attributes or style is already applied by the super constructor,
        // so only a view without one gets white.
        if (getBackground() == null) {
            // 设置默认的白色背景色
            setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftBtnIconText(String resId) {
        // Sets the back button's text; the parameter resId is a String here, not a resource id.
        backButton.setText(resId);
    }

    public void setLeftBtnTextColor(int color) {
        backButton.setTextColor(color);
    }

    public void setRightBtnTextColor(int color) {
        // Recolours the more button only; setRightShareBtnTextColor covers the share button.
        moreButton.setTextColor(color);
    }

    public void setRightShareBtnTextColor(int color) {
        shareButton.setTextColor(color);
    }

    public void setBackButtonOnClickListener(OnClickListener onClickListener) {
        this.backButton.setOnClickListener(onClickListener);
    }

    public void setMoreButtonOnClickListener(OnClickListener onClickListener) {
        this.moreButton.setOnClickListener(onClickListener);
    }

    public void setShareButtonOnClickListener(OnClickListener onClickListener) {
        this.shareButton.setOnClickListener(onClickListener);
    }

    public void setCustomBtnOnClickListener(OnClickListener onClickListener) {
        this.customButton.setOnClickListener(onClickListener);
    }

    public void setIsShowShareButton(boolean isShow) {
        this.shareButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowSettingButton(boolean isShow) {
        this.moreButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowCustomButton(boolean isShow) {
        this.customButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setIsShowCutomRedPoint(boolean isShow) {
        // Shows or hides the red dot independently of the custom button, so it can be visible
        // while that button is GONE.
        this.redPointView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setCustomBtnColor(int color) {
        this.customButton.setTextColor(color);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setHeaderMoreText(String text) {
        moreButton.setText(text);
    }
}
