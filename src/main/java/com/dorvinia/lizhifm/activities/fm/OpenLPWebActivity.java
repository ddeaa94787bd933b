/*
 * Shows a web page in the inherited mWebView, with a header above it and agree and disagree
 * buttons. Callers build the launch intent with intentFor, and onCreate reads the title, looks up
 * the views, builds a confirmation dialog and attaches the listeners. Agreeing closes the page at
 * once. Disagreeing, or tapping the header's left button, opens the dialog: its continue choice
 * only dismisses it, and its quit choice closes the page. The lifecycle overrides add NBS
 * instrumentation calls around the base class calls.
 */
package com.dorvinia.lizhifm.activities.fm;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.JSWebViewActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebConsoleMessage;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.JsPromptResult;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebChromeClient;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

@NBSInstrumented
@RouteNode(path = "/OpenLPWebActivity")
public class OpenLPWebActivity extends JSWebViewActivity {

    /**
     * Extra key shared by intentFor, which writes the title, and getExtraIntentFor, which reads it
     * back.
     */
    private static String titleExtraKey = "title";
    public NBSTraceUnit _nbs_trace;
    private String title;
    private Header header;
    private TextView agreeProtocolView;
    private TextView unagreeProtocolView;
    /**
     * Built once in initViewComponents. It is shown from the header's left button and on every
     * release of the disagree button, and dismissed by continueRunnable.
     */
    private CommonDialogBuilder protocolDialog;

    public static final String OPEN_LIVE_PROTOCOL_URL = "https://short.app.example/rule/author_broadcast_agreement.html";

    /**
     * Passes the url through HttpRedirectUtils.applyUrlRedirects and stores the result under
     * "url", along with the target id and, if present, the title. The caller starts the returned
     * intent.
     */
    public static Intent intentFor(Context context, long targetId, String url, String title) {
        String redirectUrl = HttpRedirectUtils.applyUrlRedirects(url);
        IntentBuilder intentBuilder = new IntentBuilder(context, OpenLPWebActivity.class);
        intentBuilder.putExtra("url", redirectUrl);
        intentBuilder.putExtra("targetId", targetId);
        // With a null title the extra is left out, so getExtraIntentFor later reads null and the
        // header is given null.
        if (title != null) {
            intentBuilder.putExtra(titleExtraKey, title);
        }
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        setLayout(R.layout.activity_open_live_protocol);
        super.onCreate(savedInstanceState);
        // The order after super.onCreate matters: the title must be read before rendComponentState
        // puts it on the header. The views and the dialog must exist before rendComponentOnClick
        // attaches listeners that use them.
        getExtraIntentFor();

        initViewComponents();

        rendComponentState();

        rendComponentOnClick();
        NBSTraceEngine.exitMethod();
    }

    // 获取传入的标题
    public void getExtraIntentFor() {
        title = getIntent().getStringExtra(titleExtraKey);
    }

    public void initViewComponents() {
        header = (Header) findViewById(R.id.header);
        agreeProtocolView = (TextView) findViewById(R.id.agree_protocol);
        unagreeProtocolView = (TextView) findViewById(R.id.unagree_protocol);
        // The two Runnables are the dialog's actions. Going by the argument order,
        // continueRunnable goes with the left-button string and quitRunnable with the right-button
        // string.
        protocolDialog = getPosiNaviDialog(getResources().getString(R.string.live_protocol_dialog_title)
                , getResources().getString(R.string.live_protocol_dialog_content)
                , getResources().getString(R.string.live_protocol_dialog_left)
                , getResources().getString(R.string.live_protocol_dialog_right), continueRunnable, quitRunnable);
    }

    /**
     * Field initializers run when the activity object is constructed. So both Runnables already
     * exist when onCreate passes them to getPosiNaviDialog, even though they are declared below
     * that call.
     */
    Runnable quitRunnable = new Runnable() {
        @Override
        public void run() {
            UmsAgent.b(OpenLPWebActivity.this, "EVENT_REAL_NAME_AGREEMENT_POPUP_QUIT");
            // Quitting closes the whole page, not just the dialog.
            finish();
        }
    };

    Runnable continueRunnable = new Runnable() {
        @Override
        public void run() {
            UmsAgent.b(OpenLPWebActivity.this, "EVENT_REAL_NAME_AGREEMENT_POPUP_CONTINUE");
            // Continue only hides the dialog and leaves the page open, so the user can still press
            // agree.
            protocolDialog.dismiss();
        }
    };

    public void rendComponentState() {
        header.setTitle(title);
        // hideBottomPlayerView and StatusBarUtils.applyStatusBarStyle are called after the title
        // is set.
        hideBottomPlayerView();
        StatusBarUtils.applyStatusBarStyle(this);
    }

    public void rendComponentOnClick() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The click is wrapped in the NBS enter and exit calls so the instrumentation sees
                // it.
                protocolDialog.show();
                NBSActionInstrumentation.onClickEventExit();
            }

        });


        // The listener returns true for every event, so it consumes the press and receives the
        // later release.
        agreeProtocolView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // On press the button is dimmed to alpha 80 of 255.
                        agreeProtocolView.getBackground().setAlpha(80);
                        agreeProtocolView.setTextColor(getResources().getColor(R.color.color_80ffffff));
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the pressed look is undone first, whether or not the finger
                        // is still inside the button.
                        agreeProtocolView.getBackground().setAlpha(255);
                        agreeProtocolView.setTextColor(getResources().getColor(R.color.white));
                        // Agreeing logs the agree event and closes the page on finger up inside the
                        // button, after the full background alpha and white text are restored.
                        if (event.getX() >= 0 && event.getX() < v.getWidth()
                                && event.getY() >= 0 && event.getY() < v.getHeight()) {
                            UmsAgent.b(OpenLPWebActivity.this, "EVENT_REAL_NAME_AGREEMENT_AGREE");
                            finish();
                        }
                        break;
                }
                return true;
            }
        });
        unagreeProtocolView.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The reject event goes to UmsAgent.b on press, before any release. The dialog
                // then opens on every release, with no bounds check like the agree button's. For a
                // 200-pixel-wide button, lifting at x=210 still shows the dialog.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        unagreeProtocolView.getBackground().setAlpha(80);
                        unagreeProtocolView.setTextColor(getResources().getColor(R.color.grapefruit_50));
                        UmsAgent.b(OpenLPWebActivity.this, "EVENT_REAL_NAME_AGREEMENT_REJECT");
                        break;
                    case MotionEvent.ACTION_UP:
                        unagreeProtocolView.getBackground().setAlpha(255);
                        unagreeProtocolView.setTextColor(getResources().getColor(R.color.grapefruit));
                        protocolDialog.show();
                        break;
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new LWebChromeClient() {
            @Override
            public void onReceivedTitle(LWebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(LWebView view, int newProgress) {
                // The load-fail layout is hidden once progress passes 50 without a recorded
                // failure. At 60 with isLoadingFail false it is hidden; at 40, or while
                // isLoadingFail is true, it stays as it is.
                if (!isLoadingFail && newProgress > 50) {
                    if (mLoadFailLayout.getVisibility() == View.VISIBLE) {
                        mLoadFailLayout.setVisibility(View.GONE);
                    }
                }
                if (newProgress == 100 && mIsInjectJs) {
                    // 低版本需要自己进行回调
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        if (mWebView != null) {
                            mWebView.loadJavaScriptString("javascript:LizhiJSBridge._triggerEvents()");
                        }
                    }
                }
                // isReloadFinish is set at 100 whatever the fail state or the JS injection flag
                // is.
                if (newProgress >= 100) {
                    isReloadFinish = true;
                }
            }

            @Override
            public boolean onConsoleMessage(LWebConsoleMessage consoleMessage) {
                // Console output and prompt messages from the page are written at error level. The
                // return values still come from the base client.
                LogUtils.error(
                        "JSBridge onConsoleMessage %s, %s",
                        consoleMessage.message(),
                        consoleMessage.sourceId()
                );
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public boolean onJsPrompt(LWebView view, String url, String message, String defaultValue,
                                      JsPromptResult result) {

                LogUtils.error("JSBridge onJsPrompt message = %s", message);
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides report the activity's class name to the NBS hooks before
        // calling the base class. onRestart also marks the end after the base call returns.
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
    public void onStart() {
        // The start and stop notices go to the NBS application state monitor instance rather than
        // to the per-activity hooks above.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
