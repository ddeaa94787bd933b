package com.dorvinia.lizhifm.common.base.views.widget.laud.animator;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.a.a_2;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.b;

public abstract class BaseViewAnimator {
    private b animatorSet;

    private long duration = 1000;

    public BaseViewAnimator() {
        animatorSet = new b();
    }

    /**
     * 重置View 对象并设置动画
     */
    public BaseViewAnimator prepare(View target) {
        // Reset runs before animateView, so each run starts from the state resetView leaves rather
        // than from a previous run.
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
        a_2.a(target, 1);
        a_2.g(target, 1);
        a_2.h(target, 1);
        a_2.i(target, 0);
        a_2.j(target, 0);
        a_2.d(target, 0);
        a_2.f(target, 0);
        a_2.e(target, 0);
        // The pivot uses the measured size, for example 40 px wide gives 20. Before the first
        // measure pass both values are 0.
        a_2.b(target, target.getMeasuredWidth() / 2.0f);
        a_2.c(target, target.getMeasuredHeight() / 2.0f);
    }

    /**
     * 播放动画
     */
    public void startAnimation() {
        // The duration is held in a field and applied only here. setStartDelay and setInterpolator
        // act on the set at once.
        animatorSet.c(duration);
        animatorSet.a();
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
        getAnimatorSet().b(startDelay);
        return this;
    }

    /**
     * 添加动画监听
     */
    public BaseViewAnimator addListener(Animator.AnimatorListener listener) {
        animatorSet.a(listener);
        return this;
    }

    /**
     * 设置动画插值器
     */
    public BaseViewAnimator setInterpolator(Interpolator interpolator) {
        animatorSet.a(interpolator);
        return this;
    }

    protected abstract void animateView(View target);

    /**
     * 获取动画
     */
    public b getAnimatorSet() {
        return animatorSet;
    }
}
