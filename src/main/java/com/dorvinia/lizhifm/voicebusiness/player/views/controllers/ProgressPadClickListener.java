/*
 * Click listener on the progress pad that calls PlayerProgressController.onProgressPadClick, which
 * drops the pending auto-hide and fades out a mostly opaque pad.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.controllers;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 进度区域点击监听器
 */
@NBSInstrumented
final class ProgressPadClickListener implements android.view.View.OnClickListener {
	
	/** 进度条控制器 */
	private final PlayerProgressController controller;

	/**
	 * 构造函数
	 *
	 * @param controller 进度条控制器
	 */
	ProgressPadClickListener(PlayerProgressController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(android.view.View view) {
		// Taps reach here only while the pad is clickable, which the show animator enables when
		// its fade-in ends.
		NBSActionInstrumentation.onClickEventEnter(view, this);
		controller.onProgressPadClick(view);
		NBSActionInstrumentation.onClickEventExit();
	}
}
