/*
 * A list header strip with left-hand text and download, search and sort buttons. Each click is
 * logged through UmsAgent and then passed to an optional listener. Sort flips a descending flag
 * and rotates its button 180 degrees over 300 ms. Sort taps during that animation are logged but
 * otherwise ignored. The download and sort callbacks receive the current sort direction.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;

public class UserVoiceListSmallTextButtonView extends RelativeLayout {

    @BindView(R2.id.txv_content)
    TextView txvContent;
    @BindView(R2.id.btn_download)
    TextView btnDownload;
    @BindView(R2.id.btn_search)
    TextView btnSearch;
    @BindView(R2.id.btn_sort)
    TextView btnSort;

    /**
     * Starts ascending (false). The download and sort callbacks receive the current value.
     */
    private boolean sortDescending = false;

    private OnTextButtonListener listener;

    /**
     * Set while the sort rotation runs, so sort taps in that time change nothing.
     */
    private boolean sortAnimating = false;

    public UserVoiceListSmallTextButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public UserVoiceListSmallTextButtonView(Context context) {
        this(context, null);
    }

    public UserVoiceListSmallTextButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView() {
        inflate(getContext(), R.layout.view_user_voice_list_small_text_button, this);
        ButterKnife.bind(this);
    }

    public void setLeftText(String text) {
        txvContent.setText(text);
    }

    public void setOnTextButtonListener(OnTextButtonListener listener) {
        this.listener = listener;
    }

    @OnClick(R2.id.btn_download)
    public void onBtnDownloadClicked() {
        // The event is logged even when no listener is set.
        UmsAgent.b(getContext(), "EVENT_PROFILE_VOICELIST_DOWNLOAD_CLICK");
        if (listener != null) {
            listener.onDownloadClick(sortDescending);
        }
    }

    @OnClick(R2.id.btn_search)
    public void onBtnSearchClicked() {
        UmsAgent.b(getContext(), "EVENT_PROFILE_VOICELIST_SEARCH_CLICK");
        if (listener != null) {
            listener.onSearchClick();
        }
    }

    @OnClick(R2.id.btn_sort)
    public void onBtnSortClicked() {
        UmsAgent.b(getContext(), "EVENT_PROFILE_VOICELIST_SORT_CLICK");
        // The click event above is already logged before a tap is dropped here.
        if (sortAnimating) {
            return;
        }
        sortDescending = !sortDescending;
        //动画
        sortAnimating = true;
        // Turning descending rotates 0 to 180, and turning back rotates 180 to 360. 360 looks the
        // same as 0, so the next toggle starting at 0 does not jump.
        ObjectAnimator animator = ObjectAnimator.ofFloat(btnSort, "rotation",
                sortDescending ? 0 : 180,
                sortDescending ? 180 : 360);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The guard clears only when the animation ends. The listener below is told at
                // once, not after the rotation.
                sortAnimating = false;
            }
        });
        animator.start();
        if (listener != null) {
            listener.onSortClick(sortDescending);
        }
    }

    /**
     * desc carries the current sort direction, true meaning descending.
     */
    public interface OnTextButtonListener {
        void onSearchClick();

        void onDownloadClick(boolean desc);

        void onSortClick(boolean desc);
    }
}
