/*
 * Contract for an animation that can be started, stopped and asked whether it runs.
 */
package com.dorvinia.lizhifm.common.base.models.model.anim;

/**
 * 可启停的动画控件
 */
public interface AnimFun {
    void start();

    void stop();

    boolean isRunning();
}
