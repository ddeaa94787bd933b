/*
 * Base for view animations that are built on one `AnimatorSet` per instance. A subclass fills the
 * set in `animateView`. `prepare` first resets the target's transform to its default values and
 * then calls `animateView`, and `start` applies the stored duration and runs the set. The start
 * delay, listeners and interpolator go straight onto the set, but the duration is held in a field
 * until `startAnimation`.
 */
package com.dorvinia.lizhifm.common.base.views.widget.laud.animator;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;

public abstract class BaseViewAnimator {
    private AnimatorSet animatorSet;

    /**
     * Default of 1000 ms, used unless `setDuration` is called.
     */
    private long duration = 1000;

    public BaseViewAnimator() {
        animatorSet = new AnimatorSet();
    }

    /**
     * 重置View 对象并设置动画
     */
    public BaseViewAnimator prepare(View target) {
        // The reset runs before `animateView`, so a new run starts from full opacity and normal
        // scale even if an earlier run left the view faded or moved.
        resetView(target);
        animateView(target);
        return this;
    }

    /**
     * 开始动画
     */
    public void start() {
        startAnimation();
    }

    /**
     * 重置View 对象
     * 使view处于可显示状态
     */
    public void resetView(View target) {
        ViewHelper.setAlpha(target, 1);
        ViewHelper.setScaleX(target, 1);
        ViewHelper.setScaleY(target, 1);
        ViewHelper.setTranslationX(target, 0);
        ViewHelper.setTranslationY(target, 0);
        ViewHelper.setRotation(target, 0);
        ViewHelper.setRotationY(target, 0);
        ViewHelper.setRotationX(target, 0);
        // The pivot is the centre of the measured size. A view that has not been measured yet has
        // size 0, so its pivot falls at its top-left corner.
        ViewHelper.setPivotX(target, target.getMeasuredWidth() / 2.0f);
        ViewHelper.setPivotY(target, target.getMeasuredHeight() / 2.0f);
    }

    /**
     * 播放动画
     */
    public void startAnimation() {
        // The duration is pushed to the set only here, so a `setDuration` call must come before
        // `start` to take effect.
        animatorSet.setDuration(duration);
        animatorSet.start();
    }

    /**
     * 设置动画时间
     */
    public BaseViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    /**
     * 设置动画启动 延时时间
     */
    public BaseViewAnimator setStartDelay(long startDelay) {
        getAnimatorSet().setStartDelay(startDelay);
        return this;
    }

    /**
     * 添加动画监听
     */
    public BaseViewAnimator addListener(Animator.AnimatorListener listener) {
        animatorSet.addListener(listener);
        return this;
    }

    /**
     * 设置动画插值器
     */
    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.setInterpolator(interpolator);
        return this;
    }

    protected abstract void animateView(View target);

    /**
     * 获取动画
     */
    public AnimatorSet getAnimatorSet() {
        return animatorSet;
    }
}
