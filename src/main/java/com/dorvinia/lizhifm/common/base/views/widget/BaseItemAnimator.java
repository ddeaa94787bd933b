/*
 * Keeps a list of view holders whose add or remove animation is under way. animateAdd and
 * animateRemove put a holder in the list, and the listener's end callback takes it out and reports
 * all animations finished once the list is empty. Subclasses start the view animation in their
 * Impl methods and attach these listeners, which makes RecyclerView's start and finish dispatch
 * calls happen. Moves and changes are reported finished at once, with no animation.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * An item animator whose subclasses say how a row appears and disappears; moves and changes are
 * applied at once. Each animation starts as soon as it is asked for.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator interpolator = new DecelerateInterpolator();
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
    }

    /**
     * Staggers rows by their old position: row 3 with a 120 ms remove duration waits 90 ms.
     */
    protected long getRemoveDelay(RecyclerView.ViewHolder holder) {
        return Math.abs(holder.getOldPosition() * getRemoveDuration() / 4);
    }

    protected long getAddDelay(RecyclerView.ViewHolder holder) {
        // Math.abs turns the -1 of a holder with no adapter position into a delay of a quarter of
        // the duration.
        return Math.abs(holder.getAdapterPosition() * getAddDuration() / 4);
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        // Cancels whatever is still running on this view, so two animations never drive it at the
        // same time.
        endAnimation(holder);
        running.add(holder);
        animateRemoveImpl(holder);
        // Returning false tells RecyclerView that no later runPendingAnimations call is needed,
        // because the animation has already started.
        return false;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        // A hook for subclasses to put the view in its starting pose, such as fully transparent,
        // before it is animated.
        preAnimateAddImpl(holder);
        running.add(holder);
        animateAddImpl(holder);
        return false;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Reported finished at once; the view is not animated between the two positions.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            // The new holder is reported as well, but only when it is a separate view.
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        ViewCompat.animate(item.itemView).cancel();
    }

    @Override
    public void endAnimations() {
        // Loops over a copy, so callbacks fired by cancelling cannot change the list being walked.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !running.isEmpty();
    }

    private static void reset(View view) {
        // Restores every property the animations may change, so a recycled view does not come back
        // faded, shifted or scaled.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
    }

    private void finished(RecyclerView.ViewHolder holder) {
        // When the last holder leaves the list, RecyclerView is told that every animation is done.
        running.remove(holder);
        if (running.isEmpty()) {
            dispatchAnimationsFinished();
        }
    }

    /** Reports the end of a row's disappearance and puts its view back as it was. */
    protected class RemoveAnimationListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public RemoveAnimationListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            reset(view);
            dispatchRemoveFinished(holder);
            finished(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }

    /** Reports the end of a row's appearance. */
    protected class AddAnimationListener implements ViewPropertyAnimatorListener {
        private final RecyclerView.ViewHolder holder;

        public AddAnimationListener(RecyclerView.ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            dispatchAddFinished(holder);
            finished(holder);
        }

        @Override
        public void onAnimationCancel(View view) {
            reset(view);
        }
    }
}
