/*
 * A RelativeLayout that inflates a layout holding one text view and passes text and visibility on
 * to it.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.R2;

public class EmptyTextView extends RelativeLayout {
    @BindView(R2.id.layout_empty_text)
    TextView mTextView;

    public EmptyTextView(Context context) {
        this(context, null);
    }

    public EmptyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init runs after the super constructor, so mTextView is null until it returns; the null
        // checks below cover that window.
        init();
    }

    protected void initViews() {
        inflate(getContext(), R.layout.layout_empty_text_view, this);
        ButterKnife.bind(this);
        mTextView = (TextView) findViewById(R.id.layout_empty_text);
    }

    public void init() {
        initViews();
    }

    public void setTextView(String textStr) {
        if (mTextView != null) {
            mTextView.setText(textStr);
        }
    }

    @Override
    public void setVisibility(int visible){
        if (mTextView != null) {
            // The text view and this layout both get the same visibility.
            mTextView.setVisibility(visible);
        }
        super.setVisibility(visible);
    }

    public TextView getTextView() {
        return mTextView;
    }
}
