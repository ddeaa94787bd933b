/*
 * Shows sort, download and search controls for a voice list and forwards taps to a listener set
 * through setOnTextButtonListener. ButterKnife binds the children after inflation and routes
 * clicks to the @OnClick handlers. sortReversed holds the current order: the sort tap flips it
 * with a rotation and a label change, and the download tap passes it on.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class UserVoiceListSmallTextButtonView1 extends RelativeLayout {

    @BindView(R.id.ll_sort)
    LinearLayout llSort;
    @BindView(R.id.btn_sort)
    IconFontTextView btnSort;
    @BindView(R.id.txv_sort)
    TextView txvSort;
    @BindView(R.id.btn_download)
    IconFontTextView btnDownload;
    @BindView(R.id.btn_search)
    IconFontTextView btnSearch;

    /**
     * May be null; each handler checks it before calling.
     */
    private UserVoiceListSmallTextButtonView.OnTextButtonListener listener;

    private boolean sortReversed = false;

    // btnSort 点击时的翻转动画是否正在进行
    private boolean animating = false;

    public UserVoiceListSmallTextButtonView1(Context context) {
        this(context, null);
    }

    public UserVoiceListSmallTextButtonView1(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserVoiceListSmallTextButtonView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_user_voice_list_small_text_button_1, this);
        // Binding has to follow inflate, because the children are looked up by id under this view.
        ButterKnife.bind(this);
    }

    public void setOnTextButtonListener(UserVoiceListSmallTextButtonView.OnTextButtonListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_search)
    public void onBtnSearchClicked() {
        UmsAgent.b(getContext(), "EVENT_PROFILE_VOICELIST_SEARCH_CLICK");
        if (null != listener) {
            listener.onSearchClick();
        }
    }

    @OnClick(R.id.ll_sort)
    public void onBtnSortClicked() {
        UmsAgent.b(getContext(), "EVENT_PROFILE_VOICELIST_SORT_CLICK");
        // Taps during the 300 ms rotation are ignored, apart from the UmsAgent.b call above.
        if (!animating) {
            sortReversed = !sortReversed;
            animating = true;
            // sortReversed is already flipped here. Becoming reversed turns the icon from 0 to 180
            // degrees, and turning back goes from 180 to 360, which looks the same as 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(btnSort, "rotation", !sortReversed ? 180 : 0, !sortReversed ? 360 : 180);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Clears the guard so the next tap is accepted.
                    animating = false;
                }
            });
            animator.start();

            // The label and the callback change at once, not after the animation ends.
            txvSort.setText(sortReversed ? R.string.voice_list_sort_type_reverse : R.string.voice_list_sort_type_positive);
            if (null != listener) {
                listener.onSortClick(sortReversed);
            }
        }
    }

    @OnClick(R.id.btn_download)
    public void onBtnDownloadClicked() {
        UmsAgent.b(getContext(), "EVENT_PROFILE_VOICELIST_DOWNLOAD_CLICK");
        if (null != listener) {
            listener.onDownloadClick(sortReversed);
        }
    }
}
