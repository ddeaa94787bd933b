/*
 * Shows a bubble horizontally centred over a target view, entering with a view animation.
 * `showNearView` places it and makes it visible, while `showWithListener` stores a listener and
 * arms a 15-second auto-dismiss. Dismissing fades the alpha to zero and sets the view `GONE`, then
 * removes it from its parent 20ms later on the main thread. Dismissing also tells the listener
 * that another bubble may be shown. Because the view removes itself from its parent, a fresh
 * instance is needed each time it is shown again.
 */
package com.dorvinia.lizhifm.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.delegate.BottomBubbleDelegateManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 *
 * 付费语音 气泡
 */
public class PayVoiceBubbleView extends ConstraintLayout {

    private Context context;
    private View tipsView;
    /**
     * Posted to this view's message queue by `showWithListener` and cancelled by `dismiss`.
     */
    private Runnable dismissTask;
    private ObjectAnimator alphaAnimator;
    private BottomBubbleDelegateManager.OnBubbleListener bubbleListener;

    public PayVoiceBubbleView(Context context) {
        this(context, null);
    }

    public PayVoiceBubbleView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PayVoiceBubbleView(Context context, AttributeSet attributeSet, int def) {
        super(context, attributeSet, def);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(getContext(), R.layout.popup_pay_voice, this);
        tipsView = findViewById(R.id.tv_msg_tips);
        initAnimator();
        initDismissTask();
    }

    /**
     * Fades alpha from 0.5 to 0 over 500ms, so the first frame drops from the full opacity that
     * `showNearView` set.
     */
    private void initAnimator() {
        alphaAnimator = ObjectAnimator
                .ofFloat(this, "alpha", 0.5f, 0.0f).setDuration(500L);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                LzLogger.log("exit animation end");
                // Going `GONE` here makes later `dismiss` and `showNearView` calls see a hidden
                // view.
                setVisibility(View.GONE);
                // The parent is read when the fade ends. Removal is deferred by 20ms through an
                // RxJava timer observed on the main thread, and the parent is cast to `ViewGroup`
                // at that point.
                final ViewParent parent = getParent();
                if (parent != null) {
                    Observable.timer(20L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer(){

                                @Override
                                public void accept(Object o) throws Exception {

                                    // `Observable.timer` emits a single `Long`, and `removeSelf`
                                    // does not use its value.
                                    removeSelf((Long) o);
                                }
                                public void removeSelf(Long aLong) throws Exception {
                                    LzLogger.log("exit animation end  removeView");
                                    ((ViewGroup) parent).removeView(PayVoiceBubbleView.this);
                                }

                            });
                }
            }
        });
    }

    private void initDismissTask() {
        dismissTask = new Runnable() {
            @Override
            public void run() {
                LzLogger.log("[付费气泡] auto dismiss");
                dismiss();
            }
        };
    }



    /**
     * Removing before posting keeps only one pending dismiss, so each call restarts the 15-second
     * countdown. This method does not make the bubble visible.
     */
    public void showWithListener(BottomBubbleDelegateManager.OnBubbleListener listener){
        bubbleListener = listener;
        removeCallbacks(dismissTask);
        postDelayed(dismissTask, 15000);
    }
    /**
     * Does nothing while already visible.
     */
    public void showNearView(View targetView) {
        if (getVisibility() != View.VISIBLE) {
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            // `measure(0, 0)` passes unspecified specs in both dimensions, so the measured width
            // is the tips view's natural width.
            tipsView.measure(0, 0);
            // Centres the bubble's start over the target: a target at screen x=300 and 100 wide,
            // with tips 160 wide, gives 300 + (100 - 160) / 2 = 270. Screen coordinates are used
            // as a margin, which assumes the parent starts at the screen's left edge.
            int startMargin = location[0] + (targetView.getWidth() - tipsView.getMeasuredWidth()) / 2;
            // This cast throws unless the parent supplies `RelativeLayout` params.
            RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) getLayoutParams();
            // Setting both the start margin and the left margin gives the same offset whichever
            // one the parent reads.
            lps.setMarginStart(startMargin);
            lps.setMargins(startMargin, 0, 0, 0);
            setLayoutParams(lps);
            // Alpha is reset because a previous fade leaves it at 0.
            setAlpha(1.0f);
            setVisibility(View.VISIBLE);
            startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_new_msg_bubble_enter));
        }
    }

    /**
     * Only acts while visible: it starts the fade, cancels the pending auto-dismiss and asks the
     * listener to show another bubble.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            if (alphaAnimator != null) {
                alphaAnimator.start();
            }
            removeCallbacks(dismissTask);
            if (bubbleListener != null) {
                bubbleListener.showOtherBubble();
            }
        }
    }

}
