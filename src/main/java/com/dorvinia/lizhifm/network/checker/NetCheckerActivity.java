/*
 * Shows a network diagnostics screen with three actions: a CDN speed test, a full connectivity
 * check, and uploading the check result as feedback. The speed test runs a CDNChecker whose
 * callbacks open and close a progress dialog, then redraw the report through showResult. That
 * report joins NetChecker's CDN and DNS reports with the client and socket server addresses. The
 * connectivity check is built with NetCheckTaskBuilder. Its success callback stores the text, JSON
 * result and check address in fields that the copy button and reportFeedback read later, so
 * nothing can be copied or reported before a check succeeds.
 */
package com.dorvinia.lizhifm.network.checker;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.model.netchecker.CheckAddressBean;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.checker.callback.NetCheckCallback;
import com.dorvinia.lizhifm.network.checker.netchecktask.FeedBackTask;
import com.dorvinia.lizhifm.network.checker.netchecktask.NetCheckTaskBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.dorvinia.lizhifm.util.NetChecker;

import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class NetCheckerActivity extends BaseActivity {
    /**
     * Public static, not written in this class; buildAddressInfo reads it on each render and shows
     * a placeholder while it is empty.
     */
    public static String mAppServerAddrString = "";
    private Header mHeader;
    private TextView contentText;
    private Button speedButton;
    private Button checkButton;
    private Button reportButton;
    /**
     * Set only by a successful connectivity check; the header's right button copies it to the
     * clipboard.
     */
    private String checkContent;
    /**
     * Set only in onSuccess; while it is null, reportFeedback hides the report button instead of
     * uploading.
     */
    private JSONObject checkResult;
    /**
     * Filled by loadCheckAddressBean during a check and passed to FeedBackTask together with
     * checkResult.
     */
    private String checkAddress;
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured; exitMethod must
        // follow once setup is done.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_checker, false);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Looks up the views, then wires the header and the three buttons. It ends by drawing the
     * current report with no failure prefix.
     */
    private void initViews() {
        mHeader = (Header) findViewById(R.id.header);
        contentText = (TextView) findViewById(R.id.net_checker_content);
        speedButton = (Button) findViewById(R.id.net_checker_speed_btn);
        checkButton = (Button) findViewById(R.id.net_checker_check_btn);
        reportButton = (Button) findViewById(R.id.net_checker_report_btn);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click handler here is wrapped in enter/exit calls to the instrumentation
                // agent around its real work.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NetCheckerActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Does nothing until a connectivity check has produced text, so an empty clipboard
                // copy and toast cannot happen.
                if (checkContent != null && !StringUtils2.isEmpty(checkContent)) {
                    ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(checkContent);
                    ToastUtils.showLongToast(NetCheckerActivity.this,getString(R.string.has_copy_chat_content));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startCdnCheck();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startCheck();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reportFeedback();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        showResult(true);
    }

    private String buildAddressInfo() {
        StringBuilder sb = new StringBuilder();
        String s = StringUtils2.isEmpty(PlatformHttpUtils.getIpInfo(false, null).ip) ? "未知"
                : PlatformHttpUtils.getIpInfo(false, null).ip;
        String s2 = StringUtils2.isEmpty(mAppServerAddrString) ? "未知" : mAppServerAddrString;
        sb.append(s);
        sb.append("---->");
        sb.append(s2);
        return sb.toString();
    }

    /**
     * Redraws the whole content text from fresh reports. Passing false adds a retry line in front.
     * One JSONObject is shared by the CDN and DNS report calls. If anything throws, the trace is
     * printed and the text on screen stays as it was.
     */
    private void showResult(boolean isSucc) {
        StringBuilder sb = new StringBuilder();
        if (!isSucc) {
            sb.append("刚才测速失败了，请重试！\n");
        }
        try {
            JSONObject jobj = new JSONObject();
            sb.append(NetChecker.cdnReport(jobj)).append("socket连接信息【\n")
                .append(buildAddressInfo()).append("】\n\n")
                .append(NetChecker.httpAppDnsReport(jobj))
                .append(this.getString(R.string.net_checker_content));
            contentText.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startCdnCheck() {

        // Disabled so a second run cannot overlap; it is enabled again only in the single-argument
        // onChecked.
        speedButton.setEnabled(false);

        CDNChecker checker = new CDNChecker(new CDNChecker.CDNCheckerCallback() {
            @Override
            public void onChecked(boolean isSucc, boolean isFirstTime) {

            }

            @Override
            public void onRequestCDNHostList(int errorType, int errorCode, NetScene scene, List<String> hosts) {
                // only error types 0 and 4 with a code below 246 are handled here, everything else goes to defaultEnd
                boolean isErr = (errorType == 0 || errorType == 4)
                    && errorCode < 246;
                // In spite of its name, isErr is the handled case. Code 0 with hosts leaves the
                // dialog open, code 0 with an empty list shows the empty-list toast, and any other
                // code below 246 shows the error toast. For example, type 4 with code 300, or type
                // 1 with code 0, goes to defaultEnd.
                if (isErr) {
                    if (errorCode == 0) {
                        // When the code is 0, hosts is dereferenced without a null check, so the
                        // callback must supply a list.
                        if (hosts.size() <= 0) {
                            ToastUtils.showLongToast(NetCheckerActivity.this,getString(R.string.request_cdn_list_empty));
                            dismissProgressDialog();
                        }
                    } else {
                        ToastUtils.showLongToast(NetCheckerActivity.this,getString(R.string.request_cdn_list_err));
                        dismissProgressDialog();
                    }
                } else {
                    defaultEnd(errorType, errorCode, "", scene);
                    dismissProgressDialog();
                }
            }

            @Override
            public void onStartRequestCDNHostList() {
                showProgressDialog(getString(R.string.request_cdn_list), false, null);
            }

            @Override
            public void onChecking(int currentIndex, int size) {
                // Shows the position as "current/total", for example index 2 of 5 gives "2/5" in
                // the check_cdn_address text.
                showProgressDialog(getString(R.string.check_cdn_address, currentIndex + "/" + size), false, null);
            }

            // The only callback that enables the speed button again and redraws the report; the
            // two-argument onChecked overload does nothing.
            @Override
            public void onChecked(boolean isSuc) {
                speedButton.setEnabled(true);
                dismissProgressDialog();
                showResult(isSuc);
            }
        });
        checker.startCheck();
    }

    public void startCheck() {
        // When offline, the message is shown with reporting disabled. showCheckText still disables
        // the check button, and no task is started.
        if(!NetworkUtils.isNetworkAvailable(this)){
            showCheckText(getString(R.string.check_net_disconn),false);
            return;
        }
        // create() builds the task and startCheckRightnow runs it with this activity as context;
        // all results come back through the callback below.
        new NetCheckTaskBuilder().setNetCheckCallBack(new NetCheckCallback() {
            @Override
            public void onNetDisconn(String msg) {

            }

            @Override
            public void onCheckTypeChange(int checkType, String msg) {
                showProgress(msg);
            }

            @Override
            public void loadCheckAddressBean(CheckAddressBean checkAddressBean, String checkAddress) {
                // Kept so that a later reportFeedback can send the address together with the
                // result.
                NetCheckerActivity.this.checkAddress = checkAddress;
                LogUtils.info(checkAddressBean);
            }

            @Override
            public void netCheckProgress(int checkType, Object subType, int currentStep, int totalStep, String msg) {
                showProgress(msg);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailed(JSONObject jsonObject, Exception e, String info) {
                // showCheckText dismisses the dialog as well; this earlier dismissal happens on
                // the calling thread.
                dismissProgressDialog();
                showCheckText(info,false);
            }

            @Override
            public void onSuccess(JSONObject jsonObject, String info, String checkAddress) {
                // Storing both fields before showCheckText is what makes the copy and report
                // actions work afterwards.
                checkContent = info;
                checkResult = jsonObject;
                showCheckText(checkContent,true);
                LogUtils.info(jsonObject);
            }
        }).create().startCheckRightnow(this);
    }

    /**
     * With no result it hides the report button and does not upload. Otherwise it sends the JSON
     * text through FeedBackTask, whose listener opens and closes the upload dialog.
     */
    private void reportFeedback(){
        if(checkResult == null ) {
            reportButton.setVisibility(View.GONE);
        }else {
            // The instanceof test holds for any non-null JSONObject, so the instrumentation
            // toString is the branch that runs.
            String result = checkResult instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(checkResult) : checkResult.toString();
            FeedBackTask feedBackTask = new FeedBackTask(this, result, checkAddress, new FeedBackTask.FeedBackListener() {
                @Override
                public void onStart() {
                    showProgressDialog(getResources().getString(R.string.net_checker_uploading), false, null);
                }

                @Override
                public void onFail( String info) {
                    dismissProgressDialog();
                    // An empty failure message closes the dialog without a toast.
                    if (!StringUtils2.isEmpty(info)) {
                        ToastUtils.showLongToast(NetCheckerActivity.this,info);
                    }
                }

                @Override
                public void onSuccess(String info) {
                    dismissProgressDialog();
                    ToastUtils.showLongToast(NetCheckerActivity.this,info);
                }
            });
            feedBackTask.executeNetTask();
        }
    }

    /**
     * runOnUiThread runs the update at once on the main thread, or posts it from any other thread.
     * Each call disables the check button, so it stays disabled after a result, a failure or the
     * offline message. Only canReport enables reporting.
     */
    private void showCheckText(final String info,final boolean canReport){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                contentText.setText(info);
                checkButton.setEnabled(false);
                if(canReport){
                    reportButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Non-cancelable progress dialog whose message is updated on each step or type change of the
     * check.
     */
    private void showProgress(String msg){
        showProgressDialog(msg,false,null);
    }

    /**
     * This and the following lifecycle overrides report each callback to the instrumentation agent
     * before or around calling super.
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
