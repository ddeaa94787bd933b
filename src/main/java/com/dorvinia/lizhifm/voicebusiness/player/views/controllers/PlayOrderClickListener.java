/*
 * Click listener on the play-order view that calls PlayerControlView.onDetailClick, which switches
 * the play order, toasts its new name and reports the click.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 播放顺序点击监听器
 */
@NBSInstrumented
final class PlayOrderClickListener implements android.view.View.OnClickListener {
    
    /** 下标控制器 */
    private final PlayerControlView controller;

    /**
     * 构造函数
     *
     * @param controller 下标控制器
     */
    PlayOrderClickListener(PlayerControlView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(android.view.View view) {
        // The enter and exit calls bracket the forwarded handler, so exit runs only after the
        // toast is posted.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        controller.onDetailClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
