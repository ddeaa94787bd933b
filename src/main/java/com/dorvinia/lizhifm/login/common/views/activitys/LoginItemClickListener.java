/*
 * Forwards each list item click, with all its arguments, to LoginActivity.onHelpItemSelected,
 * between instrumentation enter and exit hooks.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class LoginItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    private final LoginActivity activity;

    LoginItemClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, pos, this);
        // The enter and exit calls bracket this delegation so the instrumentation measures just
        // the activity's handler.
        this.activity.onHelpItemSelected(adapterView, view, pos, id);
        NBSActionInstrumentation.onItemClickExit();
    }
}
