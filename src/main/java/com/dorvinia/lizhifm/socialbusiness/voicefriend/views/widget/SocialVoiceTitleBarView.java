/*
 * Title bar for a room: inflates its layout into this view and shows the given title, or a fixed
 * fallback string when the title is blank or null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 *
 * 房间标题
 */
public class SocialVoiceTitleBarView extends ConstraintLayout {

    private TextView titleTextView;

    public SocialVoiceTitleBarView(Context context) {
        this(context, null);
    }

    public SocialVoiceTitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialVoiceTitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.social_voice_title_bar, this);
        // Gives full-width, wrap-height params at construction; when the view is inflated from
        // XML, the inflater sets the parent's params afterwards and replaces these.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        titleTextView = (TextView) findViewById(R.id.tv_title);
    }

    public void setBarTitle(String barTitle) {
        // A blank or null title shows the fixed fallback rather than keeping the previous text.
        if (!StringUtils2.isBlankOrNull(barTitle))
            titleTextView.setText(barTitle);
        else
            titleTextView.setText("\u795e\u79d8\u7c7b\u522b");
    }

}
