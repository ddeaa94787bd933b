/*
 * A row with left text and an optional clickable area on the right, whose visibility follows the
 * right text. Clicks on that area reach onViewClicked through the generated binding. They are
 * passed to rightClickListener with the area itself as the clicked view.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class UserVoiceListSmallTextView extends RelativeLayout {

    @BindView(R.id.txv_content)
    TextView txvContent;
    @BindView(R.id.txv_right_icon)
    IconFontTextView txvRightIcon;
    @BindView(R.id.txv_right_text)
    TextView txvRightText;
    @BindView(R.id.view_right_click_layout)
    LinearLayout viewRightClickLayout;

    /**
     * Public and may be null; it is set through setOnRightTextClickListener or directly.
     */
    public View.OnClickListener rightClickListener;

    public UserVoiceListSmallTextView(Context context) {
        this(context, null);
    }

    public UserVoiceListSmallTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVoiceListSmallTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_user_voice_list_small_text, this);
        ButterKnife.bind(this);
    }

    public void setLeftText(String text) {
        txvContent.setText(text);
    }

    public void setRightText(String text) {
        txvRightText.setText(text);
        // Null or empty text hides the whole right area so it cannot be tapped; any other text
        // shows it.
        viewRightClickLayout.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnRightTextClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
    }


    @OnClick(R.id.view_right_click_layout)
    public void onViewClicked() {
        if (null != rightClickListener) {
            // The layout, not the inner text view, is passed as the clicked view.
            rightClickListener.onClick(viewRightClickLayout);
        }
    }
}
