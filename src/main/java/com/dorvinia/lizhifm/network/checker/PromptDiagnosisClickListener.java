/*
 * Click listener that closes its PromptDiagnosisActivity by calling closeActivity with the clicked
 * view, between the instrumentation library's click enter and exit calls.
 */
package com.dorvinia.lizhifm.network.checker;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class PromptDiagnosisClickListener implements View.OnClickListener {
	private final PromptDiagnosisActivity activity;

	PromptDiagnosisClickListener(PromptDiagnosisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		activity.closeActivity(v);
		NBSActionInstrumentation.onClickEventExit();
	}
}
