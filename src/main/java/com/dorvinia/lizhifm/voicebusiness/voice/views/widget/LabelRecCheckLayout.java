/*
 * Shows one selectable label as a check box with a text label, a shadow background and an icon
 * text, and reports each toggle to a listener by the index it was built with. The constructor
 * stores the index, label and listener, inflates and binds the child views, and registers the
 * layout as the check box's own listener. Each toggle flips the shadow's visibility, plays a 200
 * ms rotate animation on the icon, and forwards the index and new state.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.laud.animator.LaudAnimations;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.animator.FadeRotateInAnimation;
import com.dorvinia.lizhifm.voicebusiness.voice.views.animator.FadeRotateOutAnimation;

public class LabelRecCheckLayout extends RelativeLayout implements CompoundButton.OnCheckedChangeListener{

    @BindView(R.id.label_rec_label_bg)
    public CheckBox mLabelCheckBox;

    @BindView(R.id.label_rec_label_shadow_bg)
    public ShadowLayout mShadowLayout;

    @BindView(R.id.label_rec_ico_tv)
    public TextView mIconFontText;

    @BindView(R.id.label_rec_label_tv)
    public TextView mLabelText;

    private OnLabelCheckedChangeListener listener;

    private int position;

    private String label;

    public LabelRecCheckLayout(Context context, int position, String label, OnLabelCheckedChangeListener listener) {
        super(context);
        // These fields are set before initViews because it reads label; a blank or null label
        // leaves the text as the inflated layout defines it.
        this.position = position;
        this.label = label;
        this.listener = listener;
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_label_rec_check_item, this);
        ButterKnife.bind(this);
        mLabelCheckBox.setOnCheckedChangeListener(this);
        if (!StringUtils2.isBlankOrNull(label) && mLabelText != null) {
            mLabelText.setText(label);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both the shadow and the icon must be bound for anything to happen here; if either is
        // null the listener is not called either, so the owner never learns of the toggle.
        if (mShadowLayout != null && mIconFontText != null) {
            if (isChecked) {
                mShadowLayout.setVisibility(VISIBLE);
                LaudAnimations.create(new FadeRotateOutAnimation()).setDuration(200L).start(mIconFontText);
            } else {
                mShadowLayout.setVisibility(INVISIBLE);
                LaudAnimations.create(new FadeRotateInAnimation()).setDuration(200L).start(mIconFontText);
            }
            if (listener != null) {
                listener.onLabelCheckedChanged(position, isChecked);
            }
        }
    }

    public interface OnLabelCheckedChangeListener {
        void onLabelCheckedChanged(int number, boolean select);
    }
}
