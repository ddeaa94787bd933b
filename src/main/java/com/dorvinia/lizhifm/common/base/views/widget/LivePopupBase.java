/*
 * Shows a view as a popup inside a given container, growing it with a circular reveal and hiding
 * it with the reverse animation before it removes itself. show attaches the view and waits for the
 * first pre-draw, when its measured size is known. It then grows a circle on shadowLayout from the
 * point given by computeRevealX and computeRevealY. dismiss shrinks a circle from the stored
 * center and radius back to zero, then detaches the view and calls onDismissed. Subclasses change
 * placement through createLayoutParams and the two compute hooks; the reveal fields and isShowing
 * carry state from show to dismiss.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;

import io.codetail.animation.SupportAnimator;
import io.codetail.widget.RevealFrameLayout;

public class LivePopupBase extends RevealFrameLayout {
    /**
     * Center and radius of the last reveal, written in show's pre-draw step and reused by dismiss
     * so the hide animation collapses toward the same point.
     */
    protected float revealRadius;
    protected int revealY;
    protected int revealX;
    protected View shadowLayout;
    /**
     * True from the start of the reveal until the hide animation starts; dismiss does nothing
     * while it is false.
     */
    public boolean isShowing;
    /**
     * Running reveal animation, or null once it ends or is cancelled; dismiss cancels it so the
     * show and hide animations never run together.
     */
    private SupportAnimator revealAnimator;

    public LivePopupBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public LivePopupBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LivePopupBase(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Gives the child live_popup_layout, when present, a white background with 10dp rounded
     * corners, and caches the shadow child that both animations clip.
     */
    public void initView(Context context) {
        shadowLayout = findViewById(R.id.live_popup_shadow_layout);
        GradientDrawable layoutBackground = new GradientDrawable();
        layoutBackground.setColor(context.getResources().getColor(R.color.white));
        layoutBackground.setCornerRadius(ScreenUtils.dpToPx(context, 10));
        View layout = findViewById(R.id.live_popup_layout);
        if (layout != null) {
            // setBackground exists from API 16; older versions need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16) {
                layout.setBackground(layoutBackground);
            } else {
                layout.setBackgroundDrawable(layoutBackground);
            }
        }
    }

    /**
     * Returns true when a hide animation was started, and false when the popup is detached or not
     * showing.
     */
    public boolean dismiss() {
        if (getParent() != null && isShowing) {
            if (revealAnimator != null) {
                revealAnimator.cancel();
                revealAnimator = null;
            }

            SupportAnimator animator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(shadowLayout, revealX,
                    revealY,
                    revealRadius, 0);
            animator.setDuration(300);
            animator.addListener(new SupportAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart() {
                    // Cleared at the start so a second dismiss during the 300 ms animation returns
                    // false instead of starting another one.
                    isShowing = false;
                }

                @Override
                public void onAnimationEnd() {
                    // Removal runs on both end and cancel, so a cancelled hide still detaches the
                    // view and reports onDismissed.
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(LivePopupBase.this);
                    }
                    onDismissed();
                }

                @Override
                public void onAnimationCancel() {
                    if (getParent() != null) {
                        ((ViewGroup) getParent()).removeView(LivePopupBase.this);
                    }
                    onDismissed();
                }

                @Override
                public void onAnimationRepeat() {
                }
            });
            animator.start();
            return true;
        }

        return false;
    }

    /**
     * 展示popup
     */
    public void show(final ViewGroup container, final View anchor) {
        // Detaching first lets show be called again on a popup that already sits in some
        // container.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, createLayoutParams(container, anchor));
        // Invisible views are still measured and laid out, so sizes are known at pre-draw while
        // nothing is drawn before the reveal starts.
        setVisibility(View.INVISIBLE);
        ViewTreeObserver observer = shadowLayout.getViewTreeObserver();
        ViewTreeObserver.OnPreDrawListener listener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                try {
                    // Removed first so this setup runs only once; an exception below is caught and
                    // dropped, and the setup is not retried.
                    shadowLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    revealX = computeRevealX(anchor);
                    revealY = computeRevealY(anchor);
                    // The radius reaches the farthest corner, so the circle covers the whole view.
                    // Example: width 1080, height 600 and a reveal at (900, 0) give deltaX 900,
                    // deltaY 600 and a radius of about 1081.7.
                    int deltaX = Math.max(revealX, getMeasuredWidth() - revealX);
                    int deltaY = Math.max(revealY, getMeasuredHeight() - revealY);
                    revealRadius = (float) Math.hypot(deltaX, deltaY);

                    setVisibility(View.VISIBLE);
                    revealAnimator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(shadowLayout,
                            revealX, revealY, 0, revealRadius);
                    revealAnimator.setDuration(300);
                    revealAnimator.addListener(new SupportAnimator.AnimatorListener() {
                        @Override
                        public void onAnimationStart() {
                        }

                        @Override
                        public void onAnimationEnd() {
                            revealAnimator = null;
                        }

                        @Override
                        public void onAnimationCancel() {
                            revealAnimator = null;
                        }

                        @Override
                        public void onAnimationRepeat() {
                        }
                    });
                    isShowing = true;
                    revealAnimator.start();
                } catch (Exception e) {
                }
                // Returning false skips this frame; the next frame draws the now visible view with
                // the animation running.
                return false;
            }
        };
        observer.addOnPreDrawListener(listener);
    }

    /**
     * 创建 LayoutParams
     */
    public FrameLayout.LayoutParams createLayoutParams(ViewGroup container, View anchor) {
        // Default placement is full container width with height wrapping the content; anchor is
        // not used here.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The default reveal center is the top-left corner (0, 0); subclasses can move it over the
     * anchor.
     */
    public int computeRevealX(View anchor) {
        return 0;
    }

    public int computeRevealY(View anchor) {
        return 0;
    }

    /**
     * Hook called after the hide animation ends or is cancelled, once the view has been removed.
     */
    public void onDismissed() {

    }

}
