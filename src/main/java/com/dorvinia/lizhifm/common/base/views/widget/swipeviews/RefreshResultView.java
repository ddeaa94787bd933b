/*
 * Shows a full-width banner, 28dp tall, that sits hidden above its own top edge until slideIn is
 * called. slideIn moves it down into view over 300 ms. When that animation ends, the listener
 * waits one second and then calls slideOut, which moves it back up. The banner text is always the
 * refresh-done string.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nineoldandroids.animation.Animator;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class RefreshResultView extends AppCompatTextView {

    private int resultHeight;

    /**
     * Only the end callback does anything. It is attached by slideIn alone, so each slide-in is
     * followed by exactly one delayed slide-out.
     */
    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    slideOut();
                }
            }, 1000);
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public RefreshResultView(Context context) {
        this(context, null);

    }

    public RefreshResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The height is converted from dp to pixels once. It is then used both as the layout
        // height and as the hidden offset.
        resultHeight = DensityUtils2.dpToPx(getContext(), 28.0F);
        setupView();
    }

    private void setupView() {
        setBackgroundResource(R.drawable.refresh_result_view_bg);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.refresh_result_text_size));
        setTextColor(getResources().getColor(R.color.color_ffffff));
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, resultHeight));
        // Shifting the view up by its full height, for example -84 px when 28dp is 84 px, puts it
        // just above its parent's top edge.
        ViewHelper.setTranslationY(this, -resultHeight);
        setText(R.string.lizhi_refresh_state_refresh_done);
    }

    public int getResultViewHeight() {
        return resultHeight;
    }

    public void slideIn() {
        // Setting the listener here arms the delayed slideOut for when this animation ends.
        ViewPropertyAnimator.animate(this).translationY(0f).setDuration(300L).setListener(animationListener);
    }

    public void slideOut() {
        // The listener is cleared so that the end of the slide-out does not schedule yet another
        // slideOut through the same listener.
        ViewPropertyAnimator.animate(this).translationY(-resultHeight).setDuration(300L).setListener((Animator.AnimatorListener) null);
    }
}
