/*
 * Shows a help screen with a copy button and a header. The copy button puts one fixed string
 * resource on the clipboard and confirms with a long toast, and the header's left button closes
 * the screen. Each lifecycle callback reports to the NBS agent around the superclass call, and
 * onCreate is traced from start to end.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

@NBSInstrumented
public class RegisterHelpActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Kept as a field, but only used inside onCreate to attach the click listener.
     */
    private TextView copyButton;

    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, RegisterHelpActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with exitMethod at the end of onCreate; a return added in between would leave the
        // trace open.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_help, false);

        // The header is only needed here to attach the close action, so it stays a local.
        Header header = (Header) findViewById(R.id.header);

        copyButton = (TextView) findViewById(R.id.register_help_copy);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The text is copied before the toast, so the toast confirms text that is already
                // on the clipboard.
                copy(v.getContext());
                ToastUtils.showLongToast(v.getContext(), getString(R.string.register_help_copy_toast));
                NBSActionInstrumentation.onClickEventExit();

            }
        });

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        NBSTraceEngine.exitMethod();
    }

    /**
     * The context only supplies the clipboard service. The text is always the same string
     * resource, resolved through this activity, and it replaces whatever the clipboard held.
     */
    public void copy(Context context) {
        ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        myClipboard.setText(getString(R.string.register_help_qq_num));
    }

    /**
     * This and the remaining lifecycle overrides report each event to the NBS agent around the
     * superclass call.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
