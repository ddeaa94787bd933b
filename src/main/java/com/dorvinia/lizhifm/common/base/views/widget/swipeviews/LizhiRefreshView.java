/*
 * A pull-to-refresh header that draws leaf and lizhi images beside a status label and animates
 * them with nineoldandroids animators. setState changes the label text, and a change into state 2
 * starts a chain in which each animator's listener starts the next one. In that chain the leaves
 * drop, rise and fade outward, while the lizhi image drops, then rises and tilts, and onRefresh
 * fires as the rise begins. While the state stays 2 the image keeps swinging forward and back.
 * Once the state changes, the chain settles, bounces the image down, hides the view and calls
 * onDone. reset clears every transform and calls showResult when resultPending is set.
 */
package com.dorvinia.lizhifm.common.base.views.widget.swipeviews;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

public class LizhiRefreshView extends LinearLayout {
    /**
     * Label texts come from resources at construction and can be replaced through the
     * setState*String methods. A replacement only shows at the next state change, because setState
     * sets the text only when the state changes.
     */
    private String normalText = getContext().getString(R.string.lizhi_refresh_state_normal);
    private String releaseText = getContext().getString(R.string.lizhi_refresh_state_release_to_refresh);
    private String refreshingText = getContext().getString(R.string.lizhi_refresh_state_refresh_ing);
    private String doneText = getContext().getString(R.string.lizhi_refresh_state_refresh_done);

    private int state = 0;
    private TextView statusText;
    private ImageView leavesImg;
    private ImageView leavesLeftImg;
    private ImageView leavesMidImg;
    private ImageView leavesRightImg;
    private ImageView lizhiImg;

    /**
     * Offsets are converted from dp to pixels once, at construction. The *EndX values are used as
     * Y translations in the side-leaf animations. Negative values such as leafRiseY move a view
     * up.
     */
    private int leftLeafStartX = DensityUtils2.dpToPx(getContext(), 12);
    private int leftLeafEndX = DensityUtils2.dpToPx(getContext(), 25);
    private int midLeafStartX = DensityUtils2.dpToPx(getContext(), 8);
    private int midLeafEndX = DensityUtils2.dpToPx(getContext(), 25);
    private int rightLeafStartX = DensityUtils2.dpToPx(getContext(), 12);
    private int rightLeafEndX = DensityUtils2.dpToPx(getContext(), 25);
    private int leafDropDistance = DensityUtils2.dpToPx(getContext(), 10);
    private int leafRiseY = DensityUtils2.dpToPx(getContext(), -50);

    /**
     * lizhiDropY and lizhiRiseDelta set where the rise ends. lizhiSwingX is the horizontal span of
     * each swing. lizhiRestY (-12 dp) is the settle point before the bounce. lizhiBounceY (150 dp
     * down) is the final drop before hiding.
     */
    private int lizhiDropY = DensityUtils2.dpToPx(getContext(), 50);
    private int lizhiRiseDelta = DensityUtils2.dpToPx(getContext(), 46);
    private int lizhiSwingX = DensityUtils2.dpToPx(getContext(), 80);
    private int lizhiRestY = DensityUtils2.dpToPx(getContext(), -12);
    private int lizhiBounceY = DensityUtils2.dpToPx(getContext(), 150);

    private Interpolator accelerateInterpolator;
    private Interpolator decelerateInterpolator;
    private Interpolator accelerateDecelerateInterpolator;

    /**
     * Only reset removes this task, so posting it twice still leads to a single reset.
     */
    private Runnable finishRunnable = new Runnable() {

        @Override
        public void run() {
            reset();
        }
    };

    /**
     * Makes the header visible as the main leaf drop starts, then sends the leaves up when the
     * drop ends.
     */
    private Animator.AnimatorListener showListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            moveLeafUp();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Last link of the chain: after the bounce finishes, hides the view and calls onDone.
     */
    private Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            hideAndNotifyDone();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private Animator.AnimatorListener bounceListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            startBounce();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * After a forward swing, plays the return swing while the state is still 2 and the chain is
     * not cancelled; otherwise it winds the chain down.
     */
    private Animator.AnimatorListener swingListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!cancelled && state == 2) {
                startSwingReturn();
            } else {
                endRefreshAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * The start of the rise clears cancelled, marks the chain as animating and calls onRefresh.
     * With startPullAnimation this is about 200 ms after setState(2), once the drop has ended.
     */
    private Animator.AnimatorListener refreshAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            animating = true;
            cancelled = false;
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // If the state left 2 during the drop or rise, the chain skips swinging and winds down
            // at once.
            if (!cancelled && state == 2) {
                startSwingForward();
            } else {
                endRefreshAnimation();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * Links the 200 ms drop to the rise.
     */
    private Animator.AnimatorListener dropListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            startLizhiRise();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    /**
     * After a return swing, starts another forward swing through startSwingBack if still
     * refreshing. That set reports to swingListener, so forward and return swings alternate for as
     * long as the state stays 2.
     */
    private Animator.AnimatorListener swingBackListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            if (!cancelled && state == 2) {
                startSwingBack();
            } else {
                endRefreshAnimation();
            }

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    private RefreshListener refreshListener;

    /**
     * Base translationY for the drop animations; reset sets it back to 0.
     */
    private float startOffset;
    private float pendingOffset;
    /**
     * When true, reset calls showResult and then clears the flag.
     */
    private boolean resultPending;
    /**
     * Checked together with state == 2 at each link of the swing loop; the rise's start clears it.
     */
    private boolean cancelled;
    /**
     * Guards endRefreshAnimation, so the settle, bounce and hide run only once per chain even if
     * several listeners reach it.
     */
    private boolean animating;

    /**
     * Hold the current swing sets; startSwingBack also stores its set in forwardSwingSet, and
     * endRefreshAnimation clears both.
     */
    private AnimatorSet forwardSwingSet;
    private AnimatorSet reverseSwingSet;

    private float maxPullHeight;

    public LizhiRefreshView(Context context) {
        this(context, null);
    }

    public LizhiRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LizhiRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        maxPullHeight = DensityUtils2.dpToPx(context, 80.0F);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_lizhi_refresh_header, this);
        setGravity(Gravity.CENTER_HORIZONTAL);

        leavesImg = (ImageView) findViewById(R.id.lizhi_refresh_leaves_img);
        leavesLeftImg = (ImageView) findViewById(R.id.lizhi_refresh_leaves_left_img);
        leavesMidImg = (ImageView) findViewById(R.id.lizhi_refresh_leaves_mid_img);
        leavesRightImg = (ImageView) findViewById(R.id.lizhi_refresh_leaves_right_img);

        lizhiImg = (ImageView) findViewById(R.id.lizhi_refresh_lizhi_img);

        // The label is added after the inflated children, so in this horizontal layout it sits
        // after them. It is 60 dp wide with a 20 dp top margin.
        statusText = new TextView(context);
        statusText.setText(R.string.lizhi_refresh_state_normal);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.refresh_status_text_size));

        LayoutParams params = new LayoutParams(DensityUtils2.dpToPx(context, 60), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtils2.dpToPx(context, 20);
        addView(statusText, params);

        // These scales equal the end values of the pull animations; reset puts the same values
        // back.
        setLeafScale(leavesImg, 0.9f);
        setLeafScale(leavesLeftImg, 0.85f);
        setLeafScale(leavesMidImg, 0.85f);
        setLeafScale(leavesRightImg, 0.85f);
        setLeafScale(lizhiImg, 0.9f);

        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    }

    public void setStatusTextViewColor(@ColorRes int color) {
        // A color id of 0 is skipped because 0 is not a valid Android resource id.
        if (statusText != null && color != 0) {
            statusText.setTextColor(getResources().getColor(color));
        }
    }

    public interface RefreshListener {

        /**
         * 出现结果
         */
        void showResult();

        /**
         * 开始刷新
         */
        void onRefresh();

        /**
         * 刷新结束
         */
        void onDone();


    }

    /**
     * 设置下拉刷新监听
     * @param listener 回调，有show刷新view，开始刷新和刷新完成回调
     */
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    private void setLeafScale(View view, float scale) {
        ViewHelper.setScaleX(view, scale);
        ViewHelper.setScaleY(view, scale);
    }

    /**
     * Clears the pending finish task and animations, then restores the scale, alpha, translation
     * and rotation set in initView. After this the header can play the full pull chain again from
     * a clean start.
     */
    public void reset() {
        removeCallbacks(finishRunnable);
        startOffset = 0;
        pendingOffset = 0;
        leavesImg.clearAnimation();
        leavesLeftImg.clearAnimation();
        leavesMidImg.clearAnimation();
        leavesRightImg.clearAnimation();
        lizhiImg.clearAnimation();

        setLeafScale(leavesImg, 0.9f);
        setLeafScale(leavesLeftImg, 0.85f);
        setLeafScale(leavesMidImg, 0.85f);
        setLeafScale(leavesRightImg, 0.85f);
        setLeafScale(lizhiImg, 0.9f);
        ViewHelper.setAlpha(leavesLeftImg, 1f);
        ViewHelper.setAlpha(leavesMidImg, 1f);
        ViewHelper.setAlpha(leavesRightImg, 1f);
        ViewHelper.setTranslationY(leavesImg, 0);
        ViewHelper.setTranslationY(leavesLeftImg, 0);
        ViewHelper.setTranslationX(leavesLeftImg, 0);
        ViewHelper.setTranslationY(leavesMidImg, 0);
        ViewHelper.setTranslationX(leavesMidImg, 0);
        ViewHelper.setTranslationY(leavesRightImg, 0);
        ViewHelper.setTranslationX(leavesRightImg, 0);
        ViewHelper.setTranslationY(lizhiImg, 0);
        ViewHelper.setTranslationX(lizhiImg, 0);
        ViewHelper.setRotation(lizhiImg, 0);

        if (resultPending && refreshListener != null) {
            refreshListener.showResult();
        }

        resultPending = false;
    }

    private void startPullAnimation() {
        // Main leaves shrink from 1 to 0.9 and drop from startOffset to 10 dp over 200 ms. When
        // this set ends, showListener sends them up.
        AnimatorSet scaleAndDropSet = new AnimatorSet();
        scaleAndDropSet.playTogether(
                ObjectAnimator.ofFloat(leavesImg, "scaleX", 1f, 0.9f),
                ObjectAnimator.ofFloat(leavesImg, "scaleY", 1f, 0.9f),
                ObjectAnimator.ofFloat(leavesImg, "translationY", startOffset, leafDropDistance));
        scaleAndDropSet.setDuration(200).addListener(showListener);
        scaleAndDropSet.start();

        // The side leaves and the lizhi drop start in the same frame as the main leaves, so every
        // part of the header moves at once.
        moveLeftLeaves();
        moveMidLeaves();
        moveRightLeaves();
        startLizhiDrop();
    }

    private void moveLeafUp() {
        // ViewPropertyAnimator starts on its own once configured, so no start call is needed. The
        // leaves rise to -50 dp over 500 ms.
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(leavesImg);
        animator.translationY(leafRiseY).setDuration(500);
    }

    private void startLizhiDrop() {
        AnimatorSet scaleTogetherSet = new AnimatorSet();
        // The lizhi image shrinks to 0.9 and accelerates down to 50 dp in 200 ms; dropListener
        // then starts the rise.
        scaleTogetherSet.playTogether(
                ObjectAnimator.ofFloat(lizhiImg, "scaleX", 1f, 0.9f),
                ObjectAnimator.ofFloat(lizhiImg, "scaleY", 1f, 0.9f),
                ObjectAnimator.ofFloat(lizhiImg, "translationY", startOffset, lizhiDropY));
        scaleTogetherSet.setDuration(200).setInterpolator(accelerateInterpolator);
        scaleTogetherSet.addListener(dropListener);
        scaleTogetherSet.start();
    }

    private void startLizhiRise() {
        AnimatorSet scaleAndRiseSet = new AnimatorSet();
        // Ends at startOffset + 50 dp - 46 dp, which is 4 dp when startOffset is 0. It also tilts
        // from 0 to 30 degrees, the angle where the first forward swing begins.
        scaleAndRiseSet.playTogether(
                ObjectAnimator.ofFloat(lizhiImg, "scaleX", 0.9f, 0.8f),
                ObjectAnimator.ofFloat(lizhiImg, "scaleY", 0.9f, 0.8f),
                ObjectAnimator.ofFloat(lizhiImg, "rotation", 0, 30),
                ObjectAnimator.ofFloat(lizhiImg, "translationY", lizhiDropY, startOffset + lizhiDropY - lizhiRiseDelta));
        scaleAndRiseSet.setDuration(200).setInterpolator(decelerateInterpolator);
        scaleAndRiseSet.addListener(refreshAnimListener);
        scaleAndRiseSet.start();
    }

    private void startSwingForward() {
        forwardSwingSet = new AnimatorSet();
        // Moves 80 dp to the right while spinning from 30 to 810 degrees, which is 780 degrees,
        // over 1200 ms.
        forwardSwingSet.playTogether(
                ObjectAnimator.ofFloat(lizhiImg, "translationX", 0, lizhiSwingX),
                ObjectAnimator.ofFloat(lizhiImg, "rotation", 30, 810.f));
        forwardSwingSet.setDuration(1200).setInterpolator(accelerateDecelerateInterpolator);
        forwardSwingSet.addListener(swingListener);
        forwardSwingSet.start();
    }

    private void startSwingBack() {
        forwardSwingSet = new AnimatorSet();
        // Starts at -90 degrees, where the return swing ends, so the loop turns 900 degrees with
        // no visible jump in rotation.
        forwardSwingSet.playTogether(
                ObjectAnimator.ofFloat(lizhiImg, "translationX", 0, lizhiSwingX),
                ObjectAnimator.ofFloat(lizhiImg, "rotation", -90, 810.f));
        forwardSwingSet.setDuration(1200).setInterpolator(new AccelerateDecelerateInterpolator());
        forwardSwingSet.addListener(swingListener);
        forwardSwingSet.start();
    }


    private void startSwingReturn() {
        reverseSwingSet = new AnimatorSet();
        // Reverses the forward swing: back to x = 0 while rotating from 810 to -90 degrees over
        // 1200 ms.
        reverseSwingSet.playTogether(
                ObjectAnimator.ofFloat(lizhiImg, "translationX", lizhiSwingX, 0),
                ObjectAnimator.ofFloat(lizhiImg, "rotation", 810.f, -90));
        reverseSwingSet.setDuration(1200).setInterpolator(accelerateDecelerateInterpolator);
        reverseSwingSet.addListener(swingBackListener);
        reverseSwingSet.start();
    }

    private void endRefreshAnimation() {
        // Clearing the flag first makes any later call a no-op. The image then moves to -12 dp in
        // 100 ms, and bounceListener starts the bounce.
        if (animating) {
            animating = false;
            reverseSwingSet = null;
            forwardSwingSet = null;
            ViewPropertyAnimator animator = ViewPropertyAnimator.animate(lizhiImg);
            animator.translationY(lizhiRestY).setDuration(100).setInterpolator(decelerateInterpolator).setListener(bounceListener);
        }
    }

    private void startBounce() {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(lizhiImg);
        // A 200 ms accelerating drop to 150 dp; hideListener then hides the view and calls onDone.
        animator.translationY(lizhiBounceY).setDuration(200).setInterpolator(accelerateInterpolator).setListener(hideListener);
    }

    private void hideAndNotifyDone() {
        setVisibility(GONE);
        if (refreshListener != null) {
            refreshListener.onDone();
        }
    }

    private void moveLeftLeaves() {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(leavesLeftImg);
        // The left leaf moves left and the middle and right leaves move right. All three move 25
        // dp down and fade to alpha 0 over 500 ms.
        animator.translationX((float) -leftLeafStartX).translationY(leftLeafEndX).alpha(0.0F).setDuration(500);
    }

    private void moveMidLeaves() {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(leavesMidImg);
        animator.translationX((float) midLeafStartX).translationY(midLeafEndX).alpha(0.0F).setDuration(500);
    }

    private void moveRightLeaves() {
        ViewPropertyAnimator animator = ViewPropertyAnimator.animate(leavesRightImg);
        animator.translationX((float) rightLeafStartX).translationY(rightLeafEndX).alpha(0.0F).setDuration(500);
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        // Entering 2 starts the whole animation chain. Leaving 2 stops the swing loop at the end
        // of the current swing, because the listeners check state == 2 only then.
        if (state != this.state) {
            switch (state) {
                case 0:
                    statusText.setText(normalText);
                    break;
                case 1:
                    // 松开刷新
                    if (this.state != 1) {
                        statusText.setText(releaseText);
                    }
                    break;
                case 2:
                    //刷新
                    statusText.setText(refreshingText);
                    startPullAnimation();
                    break;
                case 3:
                    //刷新完成
                    statusText.setText(doneText);
                    break;
            }
            this.state = state;
        }
    }

    public void setStateNormalString(String normal) {
        normalText = normal;
    }

    public void setStateReleseToRefreshString(String release) {
        releaseText = release;
    }

    public void setStateRefreshingString(String refreshing) {
        refreshingText = refreshing;
    }

    public void setStateDoneString(String done) {
        doneText = done;
    }
}
