/*
 * Click listener that hands each tap to PlayerControlView.onPlayPauseClick, which toggles playback
 * or, with no usable playlist, loads a recommended one.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 播放/暂停点击监听器
 */
@NBSInstrumented
final class PlayPauseClickListener implements android.view.View.OnClickListener {
    
    /** 下标控制器 */
    private final PlayerControlView controller;

    /**
     * 构造函数
     *
     * @param controller 下标控制器
     */
    PlayPauseClickListener(PlayerControlView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(android.view.View view) {
        // The enter and exit calls bracket the forwarded handler, so exit runs after the toggle
        // has been requested.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        controller.onPlayPauseClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
