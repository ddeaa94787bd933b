/*
 * Click listener that hands each tap to PlayerControlView.onPreviousClick, which moves to the
 * previous voice unless SystemUtils counts the tap as a fast click within 500 ms.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 上一首点击监听器
 */
@NBSInstrumented
final class PreviousClickListener implements android.view.View.OnClickListener {
    
    /** 下标控制器 */
    private final PlayerControlView controller;

    /**
     * 构造函数
     *
     * @param controller 下标控制器
     */
    PreviousClickListener(PlayerControlView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(android.view.View view) {
        // The enter and exit calls bracket the forwarded call, which returns before the switch
        // finishes.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        controller.onPreviousClick(view);
        NBSActionInstrumentation.onClickEventExit();
    }
}
