/*
 * Click listener that hands each tap to PlayerProgressController.onSpeedClick, which cycles
 * playback speed, toasts it and reports the new speed.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 倍速点击监听器
 */
@NBSInstrumented
final class SpeedClickListener implements android.view.View.OnClickListener {
	
	/** 进度条控制器 */
	private final PlayerProgressController controller;

	/**
	 * 构造函数
	 *
	 * @param controller 进度条控制器
	 */
	SpeedClickListener(PlayerProgressController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(android.view.View view) {
		// The enter and exit calls bracket the forwarded handler, so exit runs after the speed
		// change and toast.
		NBSActionInstrumentation.onClickEventEnter(view, this);
		controller.onSpeedClick(view);
		NBSActionInstrumentation.onClickEventExit();
	}
}
