package com.dorvinia.lizhifm.share.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.share.R;

/**
 * The share screens' header: a back button on the left, the title, an action button on the right.
 */
public class SimpleHeader extends RelativeLayout {

    public SimpleHeader(Context context) {
        this(context, null);
    }

    public SimpleHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.share_simple_header, this);
    }

    public void setLeftButtonOnClickListener(OnClickListener listener) {
        findViewById(R.id.simple_header_left_btn).setOnClickListener(listener);
    }

    public void setRightButtonOnClickListener(OnClickListener listener) {
        findViewById(R.id.simple_header_right_btn).setOnClickListener(listener);
    }
}
