/*
 * Click listener that hands each tap to PlayerProgressController.onForwardClick, which seeks
 * forward 15 seconds and restarts the pad's auto-hide timer.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 快进 15 秒监听器
 */
@NBSInstrumented
final class ForwardClickListener implements android.view.View.OnClickListener {
	
	/** 进度条控制器 */
	private final PlayerProgressController controller;

	/**
	 * 构造函数
	 *
	 * @param controller 进度条控制器
	 */
	ForwardClickListener(PlayerProgressController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(android.view.View view) {
		// The enter and exit calls bracket the forwarded handler, so exit runs once the seek has
		// been requested.
		NBSActionInstrumentation.onClickEventEnter(view, this);
		controller.onForwardClick(view);
		NBSActionInstrumentation.onClickEventExit();
	}
}
