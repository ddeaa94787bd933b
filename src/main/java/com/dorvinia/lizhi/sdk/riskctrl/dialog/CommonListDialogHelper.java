/*
 * Click listener for the dialog's OK button. It keeps the OK action and its dialog and passes both
 * to DialogHelper.onOkClick, which runs the action and then dismisses the dialog. The
 * NBSActionInstrumentation enter and exit calls wrap this.
 */
package com.dorvinia.lizhi.sdk.riskctrl.dialog;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class CommonListDialogHelper implements View.OnClickListener {

    private final Runnable okAction;

    private final Dialog dialog;

    CommonListDialogHelper(Runnable okAction,Dialog dialog) {
        this.okAction = okAction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        DialogHelper.onOkClick(okAction,dialog,view);
        NBSActionInstrumentation.onClickEventExit();
    }

}
