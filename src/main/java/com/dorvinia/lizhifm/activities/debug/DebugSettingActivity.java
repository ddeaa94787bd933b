/*
 * Builds a debug settings screen whose rows either toggle process-wide flags and stored
 * preferences or open test tools and dialogs. onCreate binds the views through ButterKnife and
 * runs initViews once. onResume calls refreshAllSettings every time: it fetches each
 * SettingsButton again, styles it from the current flag and wires its click to one of the
 * onXxxToggle methods. Most toggles change the underlying static flag or preference first and then
 * restyle the button from that source, so the switch shows the stored state rather than the tap.
 * The state lives in statics, AppPrefs, AppPreferences and CoverageSettings, so it outlives this
 * screen, and each lifecycle override reports to an instrumentation hook around its super call.
 */
package com.dorvinia.lizhifm.activities.debug;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.accountsecurity.AccountSecurityHelper;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.MyGeneralItemView;
import com.dorvinia.lizhifm.common.base.views.widget.SettingsButton;
import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.download.DownloadException;
import com.dorvinia.lizhifm.download.DownloadListener;
import com.dorvinia.lizhifm.download.DownloadManager;
import com.dorvinia.lizhifm.download.DownloadRequest;
import com.dorvinia.lizhifm.itnet.ItnetDispatcher;
import com.dorvinia.lizhifm.itnet.config.ConnConfig;
import com.dorvinia.lizhifm.itnet.model.NetTypeConf;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFlags;
import com.dorvinia.lizhifm.network.ITNetConfig;
import com.dorvinia.lizhifm.pushsdk.activity.PushSdkTestActivity;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.fps.FpsMonitor;
import com.dorvinia.lizhifm.sdk.platformtools.fps.FpsOverlay;
import com.dorvinia.lizhifm.sdk.platformtools.fps.Seat;
import com.dorvinia.lizhifm.testgroup.CoverageHooker;
import com.dorvinia.lizhifm.testgroup.activitycoverage.ActivityCoverage;
import com.dorvinia.lizhifm.testgroup.activitycoverage.CoverageSettings;
import com.dorvinia.lizhifm.testgroup.activitycoverage.DebugInfoReporter;
import com.dorvinia.lizhifm.testgroup.activitycoverage.JacocoAgent;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.util.ServerSwitchDialog;

import io.reactivex.Observable;

import java.io.FileOutputStream;
import java.io.InputStream;

@NBSInstrumented
public class DebugSettingActivity extends BaseActivity {

    /**
     * Set by showUploadServerList and shown by refreshUploadServerText. Being static and never
     * saved, it keeps its value across instances of this screen only while the process lives,
     * starting at 7 each time.
     */
    private static long uploadServerType = 7L; //上传服务商
    public NBSTraceUnit _nbs_trace;
    /**
     * Preference key under which onJsBridgeToggle stores AppConfig.bypassUrlCheck and initViews
     * reads it back, defaulting to false when nothing was saved.
     */
    private final String checkJsUrlKey = "CHECK_JS_URL";
    /**
     * Dialog most recently created by showMutilAlertDialog. Its OK and Cancel listeners dismiss it
     * through this field, so opening a second dialog before the first closes replaces the
     * reference both dialogs use.
     */
    private AlertDialog alertDialog;
    /**
     * Only the initial text of the HTTPS test input; the download test reads whatever the input
     * holds at click time, not this field.
     */
    public String url = "https://timgsa.baidu.com/timg?image"
            + "&quality=80&size=b9999_10000&sec=1529574691&di=a90a43cbdbbaa960376cacae6352e926&imgtype=jpg"
            + "&er=1&src=http%3A%2F%2Fpic1.win4000.com%2Fwallpaper%2F5%2F4fcec8749c93a.jpg";

    /**
     * Source of the download URI when the HTTPS test row is clicked; edits typed here are used
     * directly.
     */
    @BindView(R.id.debug_https_url_item)
    EditText editText;

    /**
     * Builds the Intent that opens this screen; callers start it themselves.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, DebugSettingActivity.class).getIntent();
    }

    @BindView(R.id.debug_setting_header)
    Header mHeader;
    // 平台显示
    @BindView(R.id.debug_switch_environment_item)
    MyGeneralItemView mSwitchEnvironmentView;

    @BindView(R.id.debug_environment_analysis_item)
    MyGeneralItemView mEnvironmentAnalysisView;

    @BindView(R.id.debug_switch_upload_environment_item)
    MyGeneralItemView mSwitchUploadView;

    // H5测试用
    @BindView(R.id.debug_web_item)
    MyGeneralItemView mWebTestView;

    /**
     * Assigned only in initViews, so unlike the switches set up in refreshAllSettings this one and
     * appDnsButton are wired once per activity instance.
     */
    SettingsButton jsBridgeButton;

    SettingsButton appDnsButton;

    @BindView(R.id.debug_page_item)
    MyGeneralItemView mPageView;

    @BindView(R.id.debug_push_item)
    MyGeneralItemView mPushView;

    @BindView(R.id.debug_logan_item)
    MyGeneralItemView mLoganDebuugView;

    @BindView(R.id.debug_plugin_request_item)
    MyGeneralItemView mRequestView;

    @BindView(R.id.debug_plugin_install_item)
    MyGeneralItemView mInstallView;

    @BindView(R.id.debug_switch_abtest_item)
    MyGeneralItemView debugSwitchAbtestItem;

    @BindView(R.id.debug_plugin_uninstall_item)
    MyGeneralItemView mUninstallView;

    @BindView(R.id.debug_test_https_item)
    MyGeneralItemView mTestHttpsView;

    @BindView(R.id.debug_app_info)
    TextView mAppInfoTextView;

    SettingsButton idAuthButton;

    SettingsButton fpsButton;
    /**
     * Shared by the static start and stop methods. It is non-null exactly between a startFPSStat
     * call and a successful stopFPSStat, and that null check is all the FPS switch displays.
     */
    public static FpsMonitor fpsStat;

    SettingsButton abTestButton;
    SettingsButton rocketButton;

    SettingsButton leakMonitorButton;
    SettingsButton hookerButton;
    /**
     * These buttons are reassigned by their setup methods on every resume. refreshHookerSwitch
     * dereferences jacocoButton and activityCoverageButton, so both must be assigned before
     * setupHookerButton runs.
     */
    SettingsButton jacocoButton;
    SettingsButton activityCoverageButton;
    /**
     * After refreshAllSettings it is visible only when both the hooker and activity coverage are
     * on. Clicking it offers to delete the recorded started-activities file.
     */
    @BindView(R.id.debug_activity_coverage_view)
    TextView mActivityCoverageView;

    /*
     * 初始化界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing brackets the whole creation, from before super to after initViews.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_setting, false);
        // Binding must come before initViews, which writes to editText, mHeader and
        // mAppInfoTextView.
        ButterKnife.bind(this);
        initViews();
        NBSTraceEngine.exitMethod();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Runs on every resume, so coming back from another activity re-reads all flags and
        // preferences into the switches.
        refreshAllSettings();
    }

    /**
     * Order matters here: setupJacocoButton and setupActivityCoverageButton assign the fields that
     * setupHookerButton's refresh dereferences. Moving the hooker setup earlier would hit null
     * fields on the first resume. refreshActivityCoverageText rebuilds the report even when its
     * view is hidden.
     */
    private void refreshAllSettings() {
        refreshEnvironmentText();
        refreshUploadServerText();
        setupIdAuthButton();
        setupFpsButton();
        setupAbTestButton();
        setupRocketButton();
        setupJacocoButton();
        setupActivityCoverageButton();
        refreshActivityCoverageText();
        setupHookerButton();
        setupLeakMonitorButton();
    }

    private void setupIdAuthButton() {
        idAuthButton = SettingsButton.fromActivityById(this, R.id.debug_close_id_auth, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        idAuthButton.setButtonTitle(R.string.debug_setting_open_id_auth);
        // The switch is on while AccountSecurityHelper.sEnabled is off (id auth closed). The flag is static and
        // lasts only for the process.
        if (!AccountSecurityHelper.sEnabled) {
            idAuthButton.setSwitchStyles(true);
        } else {
            idAuthButton.setSwitchStyles(false);
        }
        // 要不要检测开关
        idAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onIdAuthToggle(v);
            }
        });
    }

    /**
     * 身份证验证开关切换
     */
    final void onIdAuthToggle(View v) {
        // Flips the static flag and shows its inverse, keeping the rule from setupIdAuthButton
        // that the switch is on while the check is disabled. For example, sEnabled true becomes
        // false and the switch turns on.
        AccountSecurityHelper.sEnabled = !AccountSecurityHelper.sEnabled;
        idAuthButton.setSwitchStyles(!AccountSecurityHelper.sEnabled);
    }

    private void setupFpsButton() {
        fpsButton = SettingsButton.fromActivityById(this, R.id.debug_switch_fps, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        fpsButton.setButtonTitle(R.string.debug_setting_open_fps);
        // The switch reflects only whether the shared monitor exists, so a monitor started
        // elsewhere through startFPSStat also shows as on.
        if (fpsStat == null) {
            fpsButton.setSwitchStyles(false);
        } else {
            fpsButton.setSwitchStyles(true);
        }
        //  fps开关
        fpsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFpsToggle(v);
            }
        });
    }

    final void onFpsToggle(View v) {
        if (fpsStat == null) {
            startFPSStat();
        } else {
            stopFPSStat();
        }
        // Restyled from fpsStat rather than by flipping the old state, so the switch shows what
        // start or stop actually left.
        fpsButton.setSwitchStyles(fpsStat != null);
    }

    /**
     * Reuses an existing monitor or creates one, resets it, then attaches the overlay to the
     * application context at the top left, with interval 250 and white text of size 14. Because it
     * is static, other code can start it without this screen.
     */
    public static void startFPSStat() {
        if (fpsStat == null) {
            fpsStat = new FpsMonitor();
        }
        fpsStat.reset();
        FpsOverlay.with((Application) AppContext.getContext())
                .enabled(true)
                .gravity(Seat.TOP_LEFT)
                .interval(250)
                .color(Color.WHITE)
                .textSize(14F)
                .monitor(fpsStat).show();
    }

    /**
     * The field is cleared after stop and before hide. An exception from stop is only printed and
     * leaves fpsStat set, so the toggle still reads as on.
     */
    public static void stopFPSStat() {
        if (fpsStat != null) {
            try {
                fpsStat.stop();
                fpsStat = null;
                FpsOverlay.hide();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a cold Observable: the dialog is built and shown only when someone subscribes, once
     * per subscription. The caller's checkedItems array is edited in place as boxes are ticked, so
     * the caller reads the choices from its own array after a true. OK emits true and Cancel emits
     * false, each followed by completion; closing the dialog any other way emits nothing.
     */
    public Observable<Boolean> showMutilAlertDialog(View v, boolean... checkedItems) {
        // Row order must match the indices onAppDnsClick reads and writes in checkedItems: 0 for
        // tcp, 1 for http and 2 for the backup http router.
        final String[] items = {"tcpAppDns", "httpAppDns", "httpBakAppDns"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this); //用于构建一个Dialog的构建器
        builder.setTitle(R.string.debug_setting_open_app_dns); //设置一个标题
        return Observable.create(emitter -> {
            builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                    // Writes into the caller's array itself, which is how the ticked choices reach
                    // the subscriber.
                    checkedItems[which] = isChecked;
                }
            }); //设置要显示的内容
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
                alertDialog.dismiss();
                emitter.onNext(true);
                emitter.onComplete();
            }); //添加一个"确定"按钮
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                alertDialog.dismiss();
                emitter.onNext(false);
                emitter.onComplete();

            }); //添加一个"取消"按钮
            // Stored in the field before show, so the button listeners, which run later, can
            // dismiss it.
            alertDialog = builder.create(); //生成一个Dialog
            alertDialog.show(); //显示该Dialog
        });
    }

    /*
     * 初始化控件
     */
    private void initViews() {
        // Seeds the test input with the default URL; later edits stay in the view only.
        editText.setText(url);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        // js开关
        jsBridgeButton = SettingsButton.fromActivityById(this, R.id.debug_js_bridge_item, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        jsBridgeButton.setButtonTitle(R.string.debug_setting_js_bridge);
        // Copies the persisted bypass flag into the global AppConfig each time this screen is
        // created, defaulting to false.
        AppConfig.bypassUrlCheck = AppPreferences.getBoolean(checkJsUrlKey, false);
        // The switch is on while the URL check is active, meaning it is on when bypass is false
        // and off when bypass is true.
        if (AppConfig.bypassUrlCheck) {//忽略了
            jsBridgeButton.setSwitchStyles(false);//就是false
        } else {
            jsBridgeButton.setSwitchStyles(true);
        }

        jsBridgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJsBridgeToggle(v);
            }
        });

        //AppDns开关
        appDnsButton = SettingsButton.fromActivityById(this, R.id.debug_close_app_dns_item, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        appDnsButton.setButtonTitle(R.string.debug_setting_open_app_dns);
        appDnsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppDnsClick(v);
            }
        });
        // The app info text is built from fixed literals and not read from the build at runtime.
        StringBuilder builder = new StringBuilder();
        builder.append("git： ").append("9da90b8")
                .append("\n").append("VERSION_CODE： ").append(138663)
                .append("\n").append("VERSION_NAME： ").append("1.1.2")
                .append("\n").append("BUILD_TYPE： ").append("release")
                .append("\n").append("GIT_BRANCH： ").append("")
                .append("\n");
        mAppInfoTextView.setText(builder);
    }

    final void onBackClick(View v) {
        finish();
    }

    /**
     * 点击js开关
     */
    final void onJsBridgeToggle(View v) {
        // Flips the bypass flag, sets the switch to the new inverse state and shows a toast. The
        // new value is then persisted under checkJsUrlKey so initViews restores it next time.
        if (AppConfig.bypassUrlCheck) {
            jsBridgeButton.setSwitchStyles(true);
            AppConfig.bypassUrlCheck = false;
            ToastUtils.showLongToast(this, "js uncheck");
        } else {
            jsBridgeButton.setSwitchStyles(false);
            AppConfig.bypassUrlCheck = true;
            ToastUtils.showLongToast(this, "js check");
        }
        AppPreferences.saveBoolean(checkJsUrlKey, AppConfig.bypassUrlCheck);
    }

    /**
     * 点击设置APPDNS，选择类型
     */
    final void onAppDnsClick(View v) {
        // The current router choices are kept as a NetTypeConf JSON string in AppConfig's log-dir
        // setting. When parsing yields null, a default NetTypeConf is used instead.
        NetTypeConf conf = NBSGsonInstrumentation.fromJson(new Gson(), AppConfig.getLogDir(), NetTypeConf.class);
        if (conf == null) {
            conf = new NetTypeConf();
        }
        // Three slots, indexed like the dialog rows in showMutilAlertDialog.
        boolean[] checkedItems = new boolean[3];
        checkedItems[0] = conf.tcpRouter;
        checkedItems[1] = conf.httpRouter;
        checkedItems[2] = conf.httpBakRouter;
        // This effectively final copy lets the lambda below capture conf after its possible
        // reassignment.
        NetTypeConf finalConf = conf;
        // On OK the edited array is written back, serialized, stored in AppConfig and pushed to
        // ITNetClient. On Cancel nothing is saved, even if boxes were ticked.
        showMutilAlertDialog(v, checkedItems).subscribe(confirmed -> {
            if (confirmed) {
                finalConf.tcpRouter = checkedItems[0];
                finalConf.httpRouter = checkedItems[1];
                finalConf.httpBakRouter = checkedItems[2];
                String enableNetTypes = NBSGsonInstrumentation.toJson(new Gson(), finalConf);
                LogUtils.debug("enableNetTypes = %s", enableNetTypes);
                AppConfig.setLogDir(enableNetTypes);
                ITNetClient.getInstance().setNetTypes(enableNetTypes);
            }
        });
    }

    /**
     * Each click runs between the instrumentation enter and exit calls. Any id without a matching
     * case falls to default and does nothing.
     */
    @OnClick({2131755564, 2131755566, 2131755567, 2131755582, 2131755569, 2131755570, 2131755568, 2131755565,
            2131755571, 2131755572, 2131755573, 2131755587, 2131755575, 2131755574})
    void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // 切换平台路由
            case R.id.debug_switch_environment_item:
                // The environment row label is refreshed only by refreshEnvironmentText, which
                // runs from onResume.
                ServerSwitchDialog.showServerDialog(this);
                break;
            case R.id.debug_environment_analysis_item:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://devops.example/dns/");
                intent.setData(content_url);
                startActivity(intent);
                break;
            // 上传服务商
            case R.id.debug_switch_upload_environment_item:
                showUploadServerList(this);
                break;
            // 显示H5地址
            case R.id.debug_web_item:
                startActivity(WebTestActivity.intentFor(this));
                break;
            case R.id.debug_page_item:
                ServerSwitchDialog.showCustomPageDialog(this);
                break;
            case R.id.debug_push_item:
                startActivity(new Intent(this, PushSdkTestActivity.class));
                break;
            case R.id.debug_logan_item:
                startActivity(new Intent(this, com.dorvinia.lizhifm.activities.debug.LoganTestActivity.class));
                break;
            case R.id.debug_test_https_item:
                // Downloads whatever URI the input holds into the external storage root under the
                // tag imagePicker. The listener only logs each stage, so results appear only in
                // the log, and a failure also prints its stack trace.
                DownloadRequest mReq = new DownloadRequest.Builder()
                        .setTitle("TestHttpsDownload")
                        .setUri(editText.getText().toString())
                        .setFolder(Environment.getExternalStorageDirectory().getAbsoluteFile())
                        .build();
                DownloadManager.getInstance().download(mReq, "imagePicker", new DownloadListener() {
                    @Override
                    public void onStarted(String tag) {
                        LogUtils.error("chq onStarted");
                    }

                    @Override
                    public void onConnecting(String tag) {
                        LogUtils.error("chq onConnecting");
                    }

                    @Override
                    public void onConnected(String tag, long total, boolean isRangeSupported) {
                        LogUtils.error("chq onConnected");
                    }

                    @Override
                    public void onProgress(String tag, long finished, long total, int progress) {
                        LogUtils.error("chq onProgress " + progress);
                    }

                    @Override
                    public void onCompleted(String tag) {
                        LogUtils.error("chq onCompleted");
                    }

                    @Override
                    public void onDownloadPaused(String tag) {
                        LogUtils.error("chq onDownloadPaused");
                    }

                    @Override
                    public void onDownloadCanceled(String tag) {
                        LogUtils.error("chq onDownloadCanceled");
                    }

                    @Override
                    public void onFailed(String tag, DownloadException e) {
                        e.printStackTrace();
                        LogUtils.error("chq onFailed");
                    }
                });
                break;
            case R.id.debug_switch_abtest_item:
                showABTestList(this);
                break;
            case R.id.debug_activity_coverage_view:
                // Shows a two-button confirmation. Only the confirm action deletes the
                // started-activities file and then closes this screen.
                new CommonDialogBuilder(this, CommonDialog.showTwoButtonDialog(this, "清除覆盖率数据", "是否清除onStartedActivities.txt", "取消", null, "确定", new Runnable() {
                    @Override
                    public void run() {
                        ActivityCoverage.deleteStartedActivitiesFile();
                        finish();
                    }
                })).show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 上传服务商显示列表
     */
    public void showUploadServerList(BaseActivity activity) {

        // Maps the chosen row to a stored type: row 0 sets 7, row 1 sets 4, row 2 sets 2, row 3
        // sets 1 and row 4 sets 0. For example, picking the third row stores 2, and
        // refreshUploadServerText then shows the same string as that row.
        new CommonDialogBuilder(activity, CommonDialog.showListDialog(activity, "选择上传平台",
                new String[]{
                        activity.getResources().getString(R.string.upload_service_all_callback),
                        activity.getResources().getString(R.string.upload_service_all),
                        activity.getResources().getString(R.string.upload_service_qiniu),
                        activity.getResources().getString(R.string.upload_service_lizhi),
                        activity.getResources().getString(R.string.upload_service_null)}
                , (dialog, which) -> {
            switch (which) {
                case 0:
                    uploadServerType = 7L;
                    break;
                case 1:
                    uploadServerType = 4L;
                    break;
                case 2:
                    uploadServerType = 2L;
                    break;
                case 3:
                    uploadServerType = 1L;
                    break;
                case 4:
                    uploadServerType = 0L;
                    break;
                default:
                    break;
            }
            // Updates the row text at once instead of waiting for the next resume.
            refreshUploadServerText();
        })).show();
    }

    public void showABTestList(BaseActivity activity) {
        // Row 0 sets LiveFlags.count to 0 and row 1 sets it to 1. refreshAbTestText then shows the
        // matching label on the A/B row.
        new CommonDialogBuilder(activity, CommonDialog.showListDialog(activity, "选择ABTest用户",
                new String[]{
                        activity.getResources().getString(R.string.a_test),
                        activity.getResources().getString(R.string.b_test)}
                , (dialog, which) -> {
            switch (which) {
                case 0:
                    LiveFlags.count = 0;
                    break;
                case 1:
                    LiveFlags.count = 1;
                    break;
                default:
                    break;
            }
            refreshAbTestText();
        })).show();
    }


    private void setupAbTestButton() {
        abTestButton = SettingsButton.fromActivityById(this, R.id.debug_switch_abtest, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        abTestButton.setButtonTitle(R.string.debug_setting_open_abtest);
        refreshAbTestSwitch();
        abTestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAbTestToggle(v);
            }
        });
    }

    final void onAbTestToggle(View v) {
        // Flipping the flag and then refreshing restyles the switch and also shows or hides the
        // A/B choice row.
        LiveFlags.enabled = !LiveFlags.enabled;
        refreshAbTestSwitch();
    }

    private void setupRocketButton() {
        rocketButton = SettingsButton.fromActivityById(this, R.id.debug_live_rocket, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        rocketButton.setButtonTitle(R.string.debug_setting_rocket);
        refreshRocketSwitch();
        rocketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRocketToggle(v);
            }
        });
    }

    final void onRocketToggle(View v) {
        // Reads the button's own isSwitchOff state. The preference is set to false when the button
        // reports off and to true otherwise, and the switch is then restyled from the stored
        // value.
        if (rocketButton.isSwitchOff()) {
            AppPrefs.setKeyOpenRocket(false);
        } else {
            AppPrefs.setKeyOpenRocket(true);
        }
        refreshRocketSwitch();
    }

    private void refreshRocketSwitch() {
        // The switch always mirrors the stored preference, not the button's last visual state.
        rocketButton.setSwitchStyles(AppPrefs.isKeyOpenRocket());
    }

    private void refreshAbTestSwitch() {
        abTestButton.setSwitchStyles(LiveFlags.enabled);
        // The choice row is shown only while the A/B flag is on, and its text is refreshed only
        // then.
        if (LiveFlags.enabled) {
            debugSwitchAbtestItem.setVisibility(View.VISIBLE);
            refreshAbTestText();
        } else {
            debugSwitchAbtestItem.setVisibility(View.GONE);
        }
    }

    private void refreshAbTestText() {
        String text = "";
        // Any count other than 0 shows the B label.
        if (LiveFlags.count == 0) {
            text = getResources().getString(R.string.a_test);
        } else {
            text = getResources().getString(R.string.b_test);
        }
        debugSwitchAbtestItem.setRightText(text, R.dimen.general_font_size_14, R.color.color_fe5353);
    }

    private void setupLeakMonitorButton() {
        leakMonitorButton = SettingsButton.fromActivityById(this, R.id.debug_switch_leakmonitor, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        leakMonitorButton.setButtonTitle(R.string.debug_setting_open_leakmonitor);
        leakMonitorButton.setSwitchStyles(CoverageSettings.isMemoryLeakMonitor());
        leakMonitorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLeakMonitorToggle(v);
            }
        });
    }

    final void onLeakMonitorToggle(View v) {
        // Installs or removes the reporter according to the button's state, then restyles from
        // CoverageSettings. The switch therefore shows the setting the reporter left behind.
        if (leakMonitorButton.isSwitchOff()) {
            DebugInfoReporter.uninstall();
        } else {
            DebugInfoReporter.install(getApplication());
        }
        leakMonitorButton.setSwitchStyles(CoverageSettings.isMemoryLeakMonitor());
    }

    private void setupHookerButton() {
        hookerButton = SettingsButton.fromActivityById(this, R.id.debug_switch_hooker, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        hookerButton.setButtonTitle(R.string.debug_setting_open_hooker);
        refreshHookerSwitch();
        hookerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHookerToggle(v);
            }
        });
    }

    final void onHookerToggle(View v) {
        // Turning the hooker off also clears jacoco and activity coverage, so neither stays on
        // while its button is hidden; turning it on leaves both unchanged. install is called in
        // both branches, after the enabled flag is set.
        if (hookerButton.isSwitchOff()) {
            CoverageHooker.setEnabled(false);
            CoverageSettings.setJacocoCoverage(false);
            CoverageSettings.setActivityCoverage(false);
        } else {
            CoverageHooker.setEnabled(true);
        }
        CoverageHooker.install(AppContext.getApplication());
        refreshHookerSwitch();
    }

    private void refreshHookerSwitch() {
        hookerButton.setSwitchStyles(CoverageHooker.isEnabled());
        // When enabled, the child buttons are shown and set up again so their switches and
        // listeners match the current settings. When disabled, the coverage text view is hidden as
        // well.
        if (CoverageHooker.isEnabled()) {
            jacocoButton.setVisibility(View.VISIBLE);
            setupJacocoButton();
            activityCoverageButton.setVisibility(View.VISIBLE);
            setupActivityCoverageButton();
        } else {
            jacocoButton.setVisibility(View.GONE);
            activityCoverageButton.setVisibility(View.GONE);
            mActivityCoverageView.setVisibility(View.GONE);
        }
    }

    private void setupJacocoButton() {
        jacocoButton = SettingsButton.fromActivityById(this, R.id.debug_switch_jacoco, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        jacocoButton.setButtonTitle(R.string.debug_setting_open_jacoco);
        jacocoButton.setSwitchStyles(CoverageSettings.isJacocoCoverage());
        jacocoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onJacocoToggle(v);
            }
        });
    }

    final void onJacocoToggle(View v) {
        // Disabling also deletes the stored exec file, which discards the coverage collected so
        // far; enabling deletes nothing.
        if (jacocoButton.isSwitchOff()) {
            CoverageSettings.setJacocoCoverage(false);
            JacocoAgent.deleteExecFile();
        } else {
            CoverageSettings.setJacocoCoverage(true);
        }
        jacocoButton.setSwitchStyles(CoverageSettings.isJacocoCoverage());
    }

    private void setupActivityCoverageButton() {
        activityCoverageButton = SettingsButton.fromActivityById(this, R.id.debug_switch_activity_coverage, SettingsButton.SettingsBtnType.NORMAL_SWITCH);
        activityCoverageButton.setButtonTitle(R.string.debug_setting_open_activity_coverage);
        refreshActivityCoverageSwitch();
        activityCoverageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onActivityCoverageToggle(v);
            }
        });
    }

    final void onActivityCoverageToggle(View v) {
        // The refresh that follows shows the report view and rebuilds its text, or hides the view,
        // to match the stored setting.
        if (activityCoverageButton.isSwitchOff()) {
            CoverageSettings.setActivityCoverage(false);
        } else {
            CoverageSettings.setActivityCoverage(true);
        }
        refreshActivityCoverageSwitch();
    }

    private void refreshActivityCoverageSwitch() {
        activityCoverageButton.setSwitchStyles(CoverageSettings.isActivityCoverage());
        if (CoverageSettings.isActivityCoverage()) {
            mActivityCoverageView.setVisibility(View.VISIBLE);
            refreshActivityCoverageText();
        } else {
            mActivityCoverageView.setVisibility(View.GONE);
        }
    }

    private void refreshActivityCoverageText() {
        // Rebuilt from ActivityCoverage each time, rather than cached in this activity.
        String coverageReport = ActivityCoverage.buildCoverageReport(this);
        mActivityCoverageView.setText(coverageReport);
    }

    /**
     * 刷新上传服务商状态
     */
    private void refreshUploadServerText() {
        // Each stored type has its own label: 7 shows upload_service_all and 4 shows
        // upload_service_all_callback. A value other than 0, 1, 2, 4 or 7 leaves the previous text
        // in place.
        if (uploadServerType == 0L) {
            mSwitchUploadView.setRightText(getResources().getString(R.string.upload_service_null), R.dimen.general_font_size_14, R.color.color_fe5353);
        } else if (uploadServerType == 1L) {
            mSwitchUploadView.setRightText(getResources().getString(R.string.upload_service_lizhi), R.dimen.general_font_size_14, R.color.color_fe5353);
        } else if (uploadServerType == 2L) {
            mSwitchUploadView.setRightText(getResources().getString(R.string.upload_service_qiniu), R.dimen.general_font_size_14, R.color.color_fe5353);
        } else if (uploadServerType == 7L) {
            mSwitchUploadView.setRightText(getResources().getString(R.string.upload_service_all), R.dimen.general_font_size_14, R.color.color_fe5353);
        } else if (uploadServerType == 4L) {
            mSwitchUploadView.setRightText(getResources().getString(R.string.upload_service_all_callback), R.dimen.general_font_size_14, R.color.color_fe5353);
        }
    }

    /**
     * 获取当前平台
     */
    private void refreshEnvironmentText() {
        // The whole refresh is skipped when the row is not bound.
        if (mSwitchEnvironmentView != null) {
            ConnConfig config = ItnetDispatcher.getInstance().getConnConfig();
            // Configs are compared by reference against the ITNetConfig constants, so a separate
            // instance with equal content falls through to the custom label.
            if (ITNetConfig.devServer == config) {
                mSwitchEnvironmentView.setRightText(getResources().getString(R.string.service_6_11), R.dimen.general_font_size_14, R.color.color_fe5353);
                // The dev label is set first and then overwritten when the stored host is one of
                // the known docker hosts, or any non-blank host containing a colon; otherwise the
                // dev label stays.
                String host = ServerConfigStore.loadHost();
                if ("172.17.10.20:80".equals(host)) {
                    mSwitchEnvironmentView.setRightText("DOCKER1", R.dimen.general_font_size_14, R.color.color_fe5353);
                } else if ("172.17.10.103:80".equals(host)) {
                    mSwitchEnvironmentView.setRightText("DOCKER2", R.dimen.general_font_size_14, R.color.color_fe5353);
                } else if ("172.17.10.188:80".equals(host)) {
                    mSwitchEnvironmentView.setRightText("DOCKER3", R.dimen.general_font_size_14, R.color.color_fe5353);
                } else if ("172.17.11.174:80".equals(host)) {
                    mSwitchEnvironmentView.setRightText("DOCKER4", R.dimen.general_font_size_14, R.color.color_fe5353);
                } else if ("172.17.11.76:80".equals(host)) {
                    mSwitchEnvironmentView.setRightText("DOCKER5", R.dimen.general_font_size_14, R.color.color_fe5353);
                } else if ("172.17.10.31:80".equals(host)) {
                    mSwitchEnvironmentView.setRightText("DOCKER8", R.dimen.general_font_size_14, R.color.color_fe5353);
                } else if ("172.17.34.124:80".equals(host)) {
                    mSwitchEnvironmentView.setRightText("DOCKER16", R.dimen.general_font_size_14, R.color.color_fe5353);
                } else if (!StringUtils2.isBlankOrNull(host) && host.contains(":")) {
                    mSwitchEnvironmentView.setRightText(host, R.dimen.general_font_size_14, R.color.color_fe5353);
                }
            } else if (ITNetConfig.lzgwServer == config) {
                mSwitchEnvironmentView.setRightText(getResources().getString(R.string.service_115), R.dimen.general_font_size_14, R.color.color_fe5353);
            } else if (ITNetConfig.backupServer == config) {
                mSwitchEnvironmentView.setRightText(getResources().getString(R.string.service_product), R.dimen.general_font_size_14, R.color.color_fe5353);
            } else if (ITNetConfig.intranetServer == config) {
                mSwitchEnvironmentView.setRightText(getResources().getString(R.string.service_6_116), R.dimen.general_font_size_14, R.color.color_fe5353);
            } else {
                mSwitchEnvironmentView.setRightText(getResources().getString(R.string.service_custom), R.dimen.general_font_size_14, R.color.color_fe5353);
            }
        }
    }


    /**
     * 将资产目录下的文件拷贝到应用包名下面
     */
    public static void copyAssetsFileToAppFiles(String originFileName, String targetFileName) {
        // Copies an asset into the app's private files directory; MODE_PRIVATE replaces any
        // existing file of that name. Errors are printed, not thrown, so the caller gets no
        // failure signal and a partly written file can remain.
        InputStream inputStream = null;
        FileOutputStream fos = null;
        try {
            //获取本地包名文件对象, 以及写文件对象
            inputStream = AppContext.getContext().getAssets().open(originFileName);
            fos = AppContext.getContext().openFileOutput(targetFileName, Context.MODE_PRIVATE);
            byte[] buffer = new byte[1024];
            int len = 0;
            //写入文件
            while ((len = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each of these lifecycle overrides calls its instrumentation hook before super; onRestart
        // also calls an end hook after super.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the application state monitor before the super call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
