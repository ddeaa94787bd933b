/*
 * Animates RecyclerView item additions for comment cards and reports every other change as not
 * animated. animateAdd hides the card and its comment text and queues the holder.
 * runPendingAnimations then starts two AnimatorSets per holder: a card set (slide-up for position
 * 0, left-anchored horizontal expand otherwise) and a comment-text fade with a delay.
 * runningAnimators keeps both sets per holder so endAnimation and endAnimations can jump them to
 * their end state. The card set's end listener clears the holder's bookkeeping and reports the
 * whole run finished once isRunning turns false.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dorvinia.lizhifm.livebusiness.R;

import java.util.ArrayList;
import java.util.HashMap;

public class GeneralCommentAnimator extends SimpleItemAnimator {
    /**
     * Holders queued by animateAdd, already hidden, waiting for runPendingAnimations.
     */
    private ArrayList<RecyclerView.ViewHolder> pendingAdditions = new ArrayList<>();

    /**
     * Holders whose card set has started but not yet ended; isRunning relies on this to cover
     * running animations.
     */
    private ArrayList<RecyclerView.ViewHolder> additionAnimations = new ArrayList<>();
    /**
     * Holds a copy of the queue only while runPendingAnimations is starting it, so endAnimation
     * can still find those holders.
     */
    ArrayList<ArrayList<RecyclerView.ViewHolder>> additionBatches = new ArrayList<>();
    // Card set and text set of each holder whose card animation is still running.
    private HashMap<RecyclerView.ViewHolder, AnimatorSet[]> runningAnimators = new HashMap<>();

    @Override
    public void runPendingAnimations() {
        // Both flags read pendingAdditions, so the block runs only when at least one addition is
        // queued.
        boolean removalsPending = !pendingAdditions.isEmpty();
        boolean additionPending = !pendingAdditions.isEmpty();
        if (removalsPending || additionPending) {
            if (additionPending) {
                // The queue is copied before it is cleared so animateAdd can queue new holders
                // without touching this batch.
                final ArrayList<RecyclerView.ViewHolder> additions = new ArrayList<>();
                additions.addAll(pendingAdditions);
                additionBatches.add(additions);
                pendingAdditions.clear();
                for (final RecyclerView.ViewHolder holder : additions) {
                    // Only adapter position 0 slides in; any other position, including an unknown
                    // position of -1, takes the horizontal expand.
                    if (holder.getAdapterPosition() == 0) {
                        animateAddSlide(holder);
                    } else {
                        animateAddScale(holder.getAdapterPosition(),holder);
                    }
                }
                // The batch is emptied and dropped before returning, so after this call isRunning
                // depends on additionAnimations.
                additions.clear();
                additionBatches.remove(additions);
            }
        }
    }

    /**
     * 实现添加item，整个卡片滑出来的逻辑
     * @param holder
     */
    private void animateAddSlide(final RecyclerView.ViewHolder holder) {
        additionAnimations.add(holder);
        final View view = holder.itemView;
        final TextView commentContent = (TextView) view.findViewById(R.id.tv_live_general_comment);
        final long duration = 660;   //动画内容时长
        final long animationDelay = 330;   //评论语动画延迟
        // View alpha jumps from 0 to 1 in 10 ms, so the card shows almost at once while the slide
        // and scale run.
        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        backAnimator.setDuration(10);
        // Slides up 200 px over 660 ms. No pivot is set here, so a recycled view keeps any pivot
        // left by animateAddScale.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(view, "translationY", 200, 0);
        yAnimator.setDuration(duration);
        // The text fades over 670 ms after a 330 ms delay and so ends at 1000 ms, after the 660 ms
        // card set has finished.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(commentContent, "alpha", 0, 1);
        alphaAnimator.setDuration(duration+10);
        //添加缩放动画
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        scaleX.setInterpolator(new LinearInterpolator());
        scaleX.setDuration(duration);
        AnimatorSet set = new AnimatorSet();
        AnimatorSet commentAni = new AnimatorSet();
        set.play(backAnimator).with(yAnimator).with(scaleX);
        commentAni.play(alphaAnimator);
        commentAni.setStartDelay(animationDelay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                runningAnimators.remove(holder);
                dispatchAddFinished(holder);
                additionAnimations.remove(holder);
                // The whole run is reported finished only when no queued, batched or started
                // holder remains.
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });
        // Registered before start() so that endAnimation can reach both sets as soon as they run.
        runningAnimators.put(holder, new AnimatorSet[]{set, commentAni});
        set.start();
        commentAni.start();
    }

    /**
     * 实现评论横向展开的逻辑
     * @param position
     * @param holder
     */
    private void animateAddScale(final int position, final RecyclerView.ViewHolder holder) {
        additionAnimations.add(holder);
        final View view = holder.itemView;
        final TextView commentContent = (TextView) view.findViewById(R.id.tv_live_general_comment);
        //这里要控制评论语和背景的动画时机
        final long duration = 670;   //动画时长
        final long animationDelay = 330;
        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        backAnimator.setDuration(10);
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(commentContent, "alpha", 0, 1);
        alphaAnimator.setDuration(duration);
        // A pivot of (0,0) makes scaleX grow the card from its left edge toward the right.
        view.setPivotX(0);
        view.setPivotY(0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
        scaleX.setDuration(duration);
        AnimatorSet set = new AnimatorSet();
        AnimatorSet commentAni = new AnimatorSet();
        set.play(backAnimator).with(scaleX);
        commentAni.play(alphaAnimator);
        // The text fade starts at 330 ms and ends at 1000 ms, while the card set ends at 670 ms,
        // so the card end listener fires before the text is fully visible.
        commentAni.setStartDelay(animationDelay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchAddStarting(holder);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                dispatchAddFinished(holder);
                runningAnimators.remove(holder);
                additionAnimations.remove(holder);
                if (!isRunning()) {
                    dispatchAnimationsFinished();
                }
            }
        });
        runningAnimators.put(holder, new AnimatorSet[]{set, commentAni});
        set.start();
        commentAni.start();
    }

    /**
     * Pending holders, holders still inside a batch and running holders are finished here.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        // The text set is ended before the card set, so the text is already at full alpha when the
        // card set's end listener reports the holder finished.
        final View view = item.itemView;
        // A holder still queued never got animators; its alpha is restored by hand and it is
        // reported finished here.
        if (pendingAdditions.remove(item)) {
            view.setAlpha(1);
            view.findViewById(R.id.tv_live_general_comment).setAlpha(1);
            dispatchAddFinished(item);
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        }
        // Remove it from addition batches if found
        for (int i = additionBatches.size() - 1; i >= 0; i--) {
            ArrayList<RecyclerView.ViewHolder> additions = additionBatches.get(i);
            // Unlike the queued case, only the card alpha is reset here, not the comment text.
            if (additions.remove(item)) {
                view.setAlpha(1);
                dispatchAddFinished(item);
                if (additions.isEmpty()) {
                    additionBatches.remove(i);
                }
            }
        }
        AnimatorSet[] sets = runningAnimators.get(item);
        if (sets != null) {
            // end() on a running set jumps it to its final values and fires its end listener,
            // which removes the holder from runningAnimators.
            sets[1].end();
            sets[0].end();
        }
    }

    @Override
    public void endAnimations() {
        // Computed before the queue is cleared. It is true only when queued holders exist and
        // nothing is running, because running card sets report completion through their own
        // listeners.
        boolean dispatch = !pendingAdditions.isEmpty() && runningAnimators.isEmpty();
        for (int i = pendingAdditions.size() - 1; i >= 0; i--) {
            RecyclerView.ViewHolder item = pendingAdditions.get(i);
            item.itemView.setAlpha(1);
            item.itemView.findViewById(R.id.tv_live_general_comment).setAlpha(1);
            dispatchAddFinished(item);
            pendingAdditions.remove(i);
        }
        // Release all additions
        for (int i = additionBatches.size() - 1; i >= 0; i--) {
            // Walked from the end so that removing entries does not shift indexes still to be
            // visited.
            ArrayList<RecyclerView.ViewHolder> additions = additionBatches.get(i);
            for (int j = additions.size() - 1; j >= 0; j--) {
                RecyclerView.ViewHolder item = additions.get(j);
                View view = item.itemView;
                view.setAlpha(1);
                dispatchAddFinished(item);
                additions.remove(j);
                if (additions.isEmpty()) {
                    additionBatches.remove(additions);
                }
            }
        }
        // Iterates over a copy because each end() call triggers a listener that removes entries
        // from runningAnimators.
        for (AnimatorSet[] sets : new ArrayList<>(runningAnimators.values())) {
            sets[1].end();
            sets[0].end();
        }
        if (dispatch) {
            dispatchAnimationsFinished();
        }
    }

    @Override
    public boolean isRunning() {
        // A holder counts as running while it is queued, inside a batch, or has a card set that
        // has not ended.
        return !pendingAdditions.isEmpty() || !additionAnimations.isEmpty() || !additionBatches.isEmpty();
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder viewHolder) {
        // Returning false reports that no removal animation was scheduled for this holder.
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder item) {
        // Gives the item view's property animator the default ValueAnimator interpolator.
        TimeInterpolator interpolator = new ValueAnimator().getInterpolator();
        item.itemView.animate().setInterpolator(interpolator);
        // Any earlier animation on the same holder is finished first, so one holder never has two
        // sets of animators.
        endAnimation(item);
        final View view = item.itemView;
        final TextView commentContent = (TextView) item.itemView.findViewById(R.id.tv_live_general_comment);
        // The card and its text stay invisible until runPendingAnimations fades them in.
        ViewCompat.setAlpha(view, 0);
        ViewCompat.setAlpha(commentContent, 0);
        pendingAdditions.add(item);
        // Returning true asks RecyclerView to call runPendingAnimations later.
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft,
                                 int fromTop, int toLeft, int toTop) {
        return false;
    }
}
