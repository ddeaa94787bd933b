package com.dorvinia.lizhifm.activities.wallet.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;

/**
 * The wallet screens' title bar: a back button, the title and a text button on the right.
 */
public class HeaderView extends RelativeLayout {

    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    public HeaderView(Context context) {
        this(context, null);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.start_view_wallet_header, this);
        backView = findViewById(R.id.wallet_header_back);
        titleView = findViewById(R.id.wallet_header_title);
        rightView = findViewById(R.id.wallet_header_right);
    }

    public void setTitle(@StringRes int title) {
        titleView.setText(title);
    }

    public void setRightTv(@StringRes int text) {
        rightView.setText(text);
    }

    /**
     * The first listener takes the back button, the second the right text button.
     */
    public void setListeners(View.OnClickListener backListener, View.OnClickListener rightListener) {
        backView.setOnClickListener(backListener);
        rightView.setOnClickListener(rightListener);
    }
}
