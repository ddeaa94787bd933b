/*
 * Shows a like icon with a hidden "+1" label stacked on top of it, and switches between the liked
 * and unliked looks. When `toggleLaud` unlikes, the listener is told at once. When it likes, a
 * scale animation runs on the icon and a fade-and-rise runs on the label, and the listener is told
 * only when the scale animation ends. The `animating` flag is shared by `toggleLaud`, `setChecked`
 * and the animation listener. `laudingId` keeps the id that was liked, so the end callback reports
 * that id even if `setChecked` binds a new one first.
 */
package com.dorvinia.lizhifm.common.base.views.widget.laud;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.laud.animator.FadeTranslateAnimator;
import com.dorvinia.lizhifm.common.base.views.widget.laud.animator.LaudAnimations;
import com.dorvinia.lizhifm.common.base.views.widget.laud.animator.ScaleAnimator;

/**
 * 点赞布局,封装了点赞动画效果。
 */
public class LaudLayout extends FrameLayout {
    protected TextView laudIcon;
    protected TextView plusOneText;
    protected OnLaudCheckedListener laudListener;
    private boolean isLaud;
    private int laudColor;
    private int unLaudColor;
    private int iconSize;
    private long laudId;
    /**
     * True from a like in `toggleLaud` until the icon's scale animation ends or is cancelled.
     * While it is true, toggles are ignored and `setChecked` skips the id being animated.
     */
    private boolean animating;
    /**
     * Copy of `laudId` taken when the like starts, and reported when the animation ends.
     */
    private long laudingId;

    public LaudLayout(Context context) {
        super(context);
        laudColor = getResources().getColor(R.color.color_fe5353);
        unLaudColor = getResources().getColor(R.color.color_a6a29c);
        iconSize = getResources().getDimensionPixelSize(R.dimen.general_icon_font_size_16);
        initViews();
    }

    public LaudLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        laudColor = getResources().getColor(R.color.color_fe5353);
        unLaudColor = getResources().getColor(R.color.color_a6a29c);
        iconSize = getResources().getDimensionPixelSize(R.dimen.general_icon_font_size_16);
        initViews();
    }

    protected void initViews() {
        laudIcon = new IconFontTextView(getContext());
        laudIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        // Both children share these centred params, so the "+1" label sits directly over the icon.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        params.gravity = Gravity.CENTER;
        addView(laudIcon, params);

        plusOneText = new TextView(getContext());
        plusOneText.setTextSize(10.0f);
        plusOneText.setText("+1");
        plusOneText.setTextColor(laudColor);
        plusOneText.setGravity(Gravity.CENTER);
        addView(plusOneText, params);
        plusOneText.setVisibility(GONE);
    }

    /**
     * When the current state is liked, the new colour is only stored, and it first shows on the
     * next unlike.
     */
    public void setUnLaudColor(@ColorInt int color) {
        unLaudColor = color;
        if (!isLaud) {
            laudIcon.setTextColor(unLaudColor);
        }
    }

    public void setLaudTextSize(int size) {
        iconSize = size;
        laudIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
    }

    public void performLaud() {
        toggleLaud();
    }

    /**
     * During an animation, calls for the id being animated are dropped, so a late refresh cannot
     * repaint it mid-animation. A different id is always applied. For example, while id 7
     * animates, `setChecked(7, false)` is ignored but `setChecked(9, false)` rebinds the view.
     */
    public void setChecked(long laudId, boolean isLaud) {
        if (!animating || this.laudId != laudId) {
            this.isLaud = isLaud;
            this.laudId = laudId;
            if (isLaud) {
                laudIcon.setText(R.string.ic_laud);
                laudIcon.setTextColor(laudColor);
            } else {
                laudIcon.setText(R.string.ic_unlaud);
                laudIcon.setTextColor(unLaudColor);
            }
        }
    }

    public void toggleLaud() {
        // Taps during the 500 ms like animation do nothing, so one like cannot be started twice or
        // reversed halfway through.
        if (!animating) {
            if (isLaud) {
                isLaud = false;
                laudIcon.setText(R.string.ic_unlaud);
                laudIcon.setTextColor(unLaudColor);
                if (laudListener != null) {
                    laudListener.onLaudChecked(laudId, isLaud);
                }
            } else {
                isLaud = true;
                // No callback is made here for a like; `onAnimationEnd` reports it once the scale
                // finishes.
                animating = true;
                laudingId = laudId;
                laudIcon.setText(R.string.ic_laud);
                laudIcon.setTextColor(laudColor);
                plusOneText.setVisibility(VISIBLE);
                // Only the icon animation carries the listener. The label animation has the same
                // 500 ms length, so the two end together.
                LaudAnimations.create(new ScaleAnimator()).setDuration(500).addListener(animatorListener).start(laudIcon);
                LaudAnimations.create(new FadeTranslateAnimator()).setDuration(500).start(plusOneText);
            }
        }
    }

    public void setOnLaudCheckedListener(OnLaudCheckedListener laudListener) {
        this.laudListener = laudListener;
    }

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (laudListener != null) {
                laudListener.onLaudChecked(laudingId, true);
            }
            animating = false;
        }

        // A cancel clears the flag but makes no callback, so the icon stays liked without the
        // listener being told.
        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    public interface OnLaudCheckedListener {
        void onLaudChecked(long id, boolean isChecked);
    }
}
