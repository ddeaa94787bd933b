/*
 * Shows a fans-medal guide panel with a label whose text comes from outside, a button to get a
 * medal and an entry that leads to the medal rules. Each constructor runs init, which inflates the
 * layout and binds the views. The click handlers forward to an OnMedalGuideListener when one is
 * set.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.livebusiness.R;

public class LiveFansMedalGuideView extends ConstraintLayout implements ICustomLayout {

    @BindView(R.id.guide_label)
    TextView mGuideLabel;

    /**
     * Optional; with no listener set, taps only send the analytics event of the get-medal button.
     */
    private OnMedalGuideListener listener;

    public LiveFansMedalGuideView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveFansMedalGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveFansMedalGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating must come before binding, so that the label exists by the time setData runs.
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_view_fans_medal_empty_guide;
    }

    public void setData(String tips) {
        // Replaces the label text; the label is bound in init, so this works on any constructed
        // instance.
        mGuideLabel.setText(tips);
    }

    @OnClick(R.id.tv_get_medal)
    void buyMedal() {
        if (listener != null) {
            listener.onGetMedalClick();
        }
        // The analytics event is sent on every tap, whether or not a listener is set.
        UmsAgent.onEvent(getContext(), "EVENT_LIVE_SENDWORD_FANSMEDAL_SENDGIFT");
    }

    /**
     * Both the about entry and the separator beside it open the rules.
     */
    @OnClick({R.id.guide_about, R.id.left_separator})
    void aboutMedal() {
        if (listener != null) {
            listener.onRuleClick();
        }
    }

    public interface OnMedalGuideListener {
        void onRuleClick();

        void onGetMedalClick();
    }

    public void setOnMedalGuideListener(OnMedalGuideListener listener) {
        this.listener = listener;
    }
}
