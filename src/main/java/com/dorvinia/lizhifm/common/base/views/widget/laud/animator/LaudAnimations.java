/*
 * Factory and builder for the like animations. `create` wraps an animator. The builder collects
 * the duration and listeners, and `start(target)` builds straight away: it prepares the animator
 * on the view, copies the settings, attaches the listeners and starts it. The returned
 * `PendingAnimation` only holds the running animator and its view, so the animation is already
 * playing when the caller gets it.
 */
package com.dorvinia.lizhifm.common.base.views.widget.laud.animator;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞动画类
 */
public class LaudAnimations {
    /**
     * 创建点赞动画
     *
     * @param animator 点赞动画
     * @return 点赞动画构建者
     */
    public static AnimatorBuilder create(BaseViewAnimator animator) {
        return new AnimatorBuilder(animator);
    }

    /**
     * 点赞动画构建者
     */
    public static final class AnimatorBuilder {
        private List<Animator.AnimatorListener> listeners = new ArrayList<>();

        /**
         * Default of 1000 ms, used unless `setDuration` is called.
         */
        private long duration = 1000;

        /**
         * This builder has no setter for `interpolator` or `startDelay`, so only their field
         * values reach the animator.
         */
        private Interpolator interpolator;

        private long startDelay = 0;
        private BaseViewAnimator animator;
        private View target;

        private AnimatorBuilder(BaseViewAnimator animatorAgent) {
            this.animator = animatorAgent;
        }

        public AnimatorBuilder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public AnimatorBuilder addListener(Animator.AnimatorListener listener) {
            listeners.add(listener);
            return this;
        }

        public PendingAnimation start(View target) {
            this.target = target;
            return new PendingAnimation(build(), this.target);
        }

        /**
         * 构建并播放动画
         */
        private BaseViewAnimator build() {
            // `prepare` runs first, so `animateView` has filled the set before the settings and
            // `start` are applied.
            animator.prepare(target);
            animator.setDuration(duration).setInterpolator(interpolator).setStartDelay(startDelay);
            if (listeners.size() > 0) {
                for (Animator.AnimatorListener listener : listeners) {
                    animator.addListener(listener);
                }
            }
            // The animation starts at build time, which is inside `start(View)`.
            animator.start();
            return animator;
        }
    }

    /**
     * 已开始播放的动画
     */
    public static final class PendingAnimation {
        private View view;
        private BaseViewAnimator animator;

        private PendingAnimation(BaseViewAnimator animator, View view) {
            this.view = view;
            this.animator = animator;
        }
    }
}
