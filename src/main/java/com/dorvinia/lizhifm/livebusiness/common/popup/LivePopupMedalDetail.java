/*
 * Shows a horizontally centred popup holding a medal description given by the caller. show sets
 * the text and then lets the base class place the popup, using createLayoutParams to align it with
 * the anchor.
 */
package com.dorvinia.lizhifm.livebusiness.common.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.livebusiness.R;

/**
 * 功能：勋章详情浮层
 */
public class LivePopupMedalDetail extends LivePopupBase {
    private TextView contentText;

    public LivePopupMedalDetail(Context context) {
        super(context);
    }

    public LivePopupMedalDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePopupMedalDetail(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(Context context) {
        inflate(context, R.layout.popup_live_medal_detail, this);
        super.initView(context);
        // Only the content view is kept; the inflated layout must contain a TextView under this
        // id.
        this.contentText = (TextView) findViewById(R.id.live_popup_content_tv);
    }

    public void show(ViewGroup parent, View attachedTo, String medalDesc) {
        // The text is set before the base show, so the popup is placed with its content already
        // filled in.
        contentText.setText(medalDesc);
        show(parent, attachedTo);
    }

    @Override
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup parent, View attachedTo) {
        FrameLayout.LayoutParams params = super.createLayoutParams(parent, attachedTo);
        params.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 32.0F); //16dp * 2
        params.gravity = Gravity.CENTER_HORIZONTAL;

        int[] locationMum = new int[2];
        int[] locationAnchor = new int[2];
        parent.getLocationOnScreen(locationMum);
        attachedTo.getLocationOnScreen(locationAnchor);
        // The anchor's screen y minus the parent's screen y gives a parent-relative offset, so the
        // popup's top sits level with the anchor's top: 100 and 340 give 240.
        params.topMargin = locationAnchor[1] - locationMum[1];
        return params;
    }

    @Override
    public int computeRevealX(View attachedTo) {
        return super.computeRevealX(attachedTo);
    }

    @Override
    public int computeRevealY(View attachedTo) {
        return super.computeRevealY(attachedTo);
    }
}
