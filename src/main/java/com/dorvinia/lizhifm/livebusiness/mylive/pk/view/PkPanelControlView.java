/*
 * Shows the PK panel's bottom controls and picks which buttons appear from the int passed to
 * setState. Each of the three buttons forwards its click to the OnPkPanelControlListener given
 * through setControlListener. The listener must be set before any click arrives, because the
 * handlers call it directly. init inflates the layout, binds the buttons and applies full-width,
 * wrap-height parameters with a top padding.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PkPanelControlView extends ConstraintLayout implements ICustomLayout {

    private @State
    int state;

    @BindView(R2.id.close_btn)
    TextView mCloseBtn;
    @BindView(R2.id.once_more_btn)
    TextView mOnceMoreBtn;
    @BindView(R2.id.cancel_match_btn)
    TextView mCancelMatchBtn;

    private OnPkPanelControlListener controlListener;

    public PkPanelControlView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PkPanelControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PkPanelControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        LayoutParams params = generateDefaultLayoutParams();
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        // The 8dp top padding is converted to pixels for the current screen density.
        setPadding(0, ScreenUtils.dpToPx(8.0f), 0, 0);
        setLayoutParams(params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_view_pk_panel_control;
    }

    /**
     * Each click handler forwards directly to controlListener, so these rely on setControlListener
     * having been called first.
     */
    @OnClick(R2.id.close_btn)
    void onClose() {
        controlListener.onClosePkClick();
    }

    @OnClick(R2.id.once_more_btn)
    void onOnceMore() {
        controlListener.onOnceMoreClick();
    }

    @OnClick(R2.id.cancel_match_btn)
    void onCancelMatch() {
        controlListener.onCancelRequestClick();
    }

    /**
     * Source-retention marker with no listed values, used only to tag the state field and the
     * setState parameter.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    /**
     * States 0 and 2 show only the cancel button, with the cancel-invite text for 2 and the
     * cancel-match text for 0. State 1 shows close and once-more and hides cancel. States 3 and 4
     * hide the whole panel. Any other value is stored but changes no visibility.
     */
    public void setState(@State int state) {
        this.state = state;
        switch (this.state) {
            case 0:
            case 2:
                mCloseBtn.setVisibility(GONE);
                mOnceMoreBtn.setVisibility(GONE);
                mCancelMatchBtn.setVisibility(VISIBLE);
                mCancelMatchBtn.setText(this.state == 2
                        ? R.string.live_pk_cancel_invite
                        : R.string.live_pk_cancel_match);
                setVisibility(VISIBLE);
                break;
            case 1:
                mCloseBtn.setVisibility(VISIBLE);
                mOnceMoreBtn.setVisibility(VISIBLE);
                mCancelMatchBtn.setVisibility(GONE);
                setVisibility(VISIBLE);
                break;
            case 3:
            case 4:
                setVisibility(GONE);
                break;
        }
    }


    public void setControlListener(OnPkPanelControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public interface OnPkPanelControlListener {
        void onClosePkClick();
        void onOnceMoreClick();
        void onCancelRequestClick();
    }

}
