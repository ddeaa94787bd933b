/*
 * Click listener for the dialog's cancel button. It keeps the cancel action and its dialog and
 * passes both to DialogHelper.onCancelClick, which runs the action and then dismisses the dialog.
 * The NBSActionInstrumentation enter and exit calls wrap this.
 */
package com.dorvinia.lizhi.sdk.riskctrl.dialog;

import android.app.Dialog;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final  class PlayLoginDialogHelper implements View.OnClickListener {

    private final Runnable cancelAction;

    private final Dialog dialog;

    PlayLoginDialogHelper(Runnable cancelAction,Dialog dialog) {
        this.cancelAction = cancelAction;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        DialogHelper.onCancelClick(cancelAction,dialog,view);
        NBSActionInstrumentation.onClickEventExit();
    }

}
