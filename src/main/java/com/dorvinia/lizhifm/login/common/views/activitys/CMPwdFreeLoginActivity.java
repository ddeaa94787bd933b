/*
 * Shows a one-tap login page for a phone number handed over in the launching intent, and reports
 * page views and clicks through StatsReporter. onCreate binds the views, reads the number, builds
 * a CMPwdFreeLoginPresenter with this page as its IView, registers on the default EventBus and
 * asks the presenter to prefetch the phone. The presenter drives the screen through the IView
 * methods: phone text, toasts, progress, failure and upgrade dialogs. The page closes with
 * RESULT_OK when the alternative login screen returns OK or when an EmptyMarker event arrives on
 * the bus. onDestroy drops the bus registration, and the other lifecycle overrides feed tracing
 * instrumentation.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.flag.EmptyMarker;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.utils.ListPopupUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.FindPasswordActivity;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.CMQuickLoginHelper;
import com.dorvinia.lizhifm.login.common.base.utils.LoginNavigator;
import com.dorvinia.lizhifm.login.common.component.IPwdFreeLoginComponent;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.presenter.CMPwdFreeLoginPresenter;
import com.dorvinia.lizhifm.login.common.views.dialogs.PwdFreeLoginFailDialog;
import com.dorvinia.lizhifm.login.common.views.widget.PwdFreeLoginAgreementLayout;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CMPwdFreeLoginActivity extends BaseActivity implements IPwdFreeLoginComponent.IView {
    /**
     * Labels for the help popup. Their order must match the case numbers in onHelpClick, so
     * reordering or inserting an item changes which action each row runs.
     */
    private static final String[] helpMenuItems          = {"忘记密码", "意见反馈", "联系方式", "关于我们", "手机不再使用"};

    public NBSTraceUnit _nbs_trace;
    /**
     * Read once from the "key_phone" extra in initData. showPhoneNum can later replace the shown
     * text without updating this field.
     */
    private String             phoneNumber;
    /**
     * Created in initData, before preFetchPhone and any click handler use it.
     */
    private IPwdFreeLoginComponent.IPresenter presenter;
    /**
     * The bound views stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.header)
    Header                     header;
    @BindView(R.id.phone_tv)
    TextView                   tvPhone;
    @BindView(R.id.free_login_agreement)
    PwdFreeLoginAgreementLayout mAgreementLayout;

    /**
     * The number goes under "key_phone", the key initData reads back, so the two must change
     * together. A missing or null number leaves tvPhone blank.
     */
    public static Intent intentFor(Context context, String phoneNumber) {
        IntentBuilder builder = new IntentBuilder(context, CMPwdFreeLoginActivity.class);
        builder.putExtra("key_phone", phoneNumber);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Slides this page in from the right while the page underneath does not animate.
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_cm_pwd_free_login, false);
        // Binding has to follow setContentView because it looks the ids up in the inflated layout.
        ButterKnife.bind(this);
        // Order matters: initData must run before initViews, which reads phoneNumber. It must also
        // run before preFetchPhone, which needs the presenter.
        initData();
        initViews();
        initListeners();
        preFetchPhone();
        CMQuickLoginHelper.getInstance().finishAuthPage();
        // Runs once per creation, so a recreated page reports the exposure event again.
        reportNetworkExposure();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initListeners, so the bus stops delivering
        // EmptyMarker events to a destroyed page.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initData() {
        phoneNumber = getIntent().getStringExtra("key_phone");
        presenter = new CMPwdFreeLoginPresenter(this);
    }

    private void initViews() {
        tvPhone.setText(phoneNumber);
        mAgreementLayout.setType(PwdFreeLoginAgreementLayout.FREE_LOGIN_TYPE);
    }

    private void initListeners() {
        // EventBus throws if an object registers twice, hence the check before registering.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // The header's left button goes through onBackPressed, so it finishes the page and reports
        // the return click just like the hardware back key.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void preFetchPhone() {
        presenter.preGetPhone();
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public void showProgressDialog(String msg) {
        // Short form that forwards true and no follow-up task to the three-argument BaseActivity
        // method.
        showProgressDialog(msg, true, null);
    }

    @Override
    public void showProgressDialog(String msg, Runnable task) {
        showProgressDialog(msg, true, task);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void showLoginFialDialog(String msg) {
        // Wraps the login-failure dialog view in the common dialog builder and shows it at once
        // with the presenter's message.
        new CommonDialogBuilder(this,new PwdFreeLoginFailDialog(
                this, msg)).show();
    }

    @Override
    public void showUpdateDialog(Update update) {
        showUpgradeDialog(update);
    }

    @Override
    public void showPhoneNum(String phone) {
        tvPhone.setText(phone);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. The return-click event is then reported on every
        // back press, from either the key or the header button.
        super.onBackPressed();
        StatsReporter.reportEventWithParam("EVENT_LOGIN_RETURN_CLICK", StatsReporter.buildTabJson(10));
    }

    @OnClick(R.id.login_btn)
    void onLoginClick() {
        // The presenter handles the whole login. Its outcome comes back through the IView
        // callbacks, not through a return value.
        presenter.quickLogin();
        StatsReporter.reportEvent("EVENT_LOGIN_SECRET_FREE_BUTTON_CLICK");
    }

    @OnClick(R.id.other_login)
    void onOtherLoginClick() {
        // Opens the general login screen for a result. Only RESULT_OK is passed on to this page's
        // caller, and this page then finishes. Any other result leaves the one-tap page open.
        new ActivityResultRequest(this).startActivityForResult(LoginNavigator.createLoginIntent((Context) this, 1),
                new ActivityResultRequest.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK)
                        {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
        StatsReporter.reportEventWithParam("EVENT_LOGIN_OTHER_WAYS_BUTTON_CLICK", StatsReporter.buildSourceIdJson(1));
    }

    @OnClick(R.id.help_iv)
    void onHelpClick(View v) {
        // Shows helpMenuItems as a popup anchored to the tapped view. The numeric arguments are
        // passed to ListPopupUtils unchanged.
        ListPopupUtils.showListPopup(this, helpMenuItems, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // position is the index into helpMenuItems. For example, tapping the first row (0)
                // opens FindPasswordActivity with an empty number.
                switch (position) {
                    case 0:
                        startActivity(FindPasswordActivity.intentFor(CMPwdFreeLoginActivity.this, ""));
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_FORGETPASSWORD_CLICK", StatsReporter.buildTabJson(2));
                        break;
                    case 1:
                        // The feedback row reports two events, one before and one after opening
                        // the feedback page.
                        StatsReporter.reportEvent("EVENT_PUBLIC_LOGIN_TO_FEEDBACK");
                        RouteLauncher.openFeedBackType(view.getContext(), 6);
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_FEEDBACK_CLICK", StatsReporter.buildTabJson(3));
                        break;
                    case 2:
                        StatsReporter.reportEvent("EVENT_SETTING_CONTACT");
                        // The contact page address first goes through
                        // HttpRedirectUtils.applyUrlRedirects. The page title comes from the
                        // settings_contact string.
                        RouteLauncher.openPageByTwoStrings(view.getContext(), HttpRedirectUtils.applyUrlRedirects("https://m.lizhi.fm/about/contactUs.html"), view.getContext().getString(R.string.settings_contact));
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_CONTACT_CLICK", StatsReporter.buildTabJson(3));
                        break;
                    case 3:
                        RouteLauncher.openAbout(CMPwdFreeLoginActivity.this);
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_ABOUT_CLICK", StatsReporter.buildTabJson(3));
                        break;
                    // The last case has no break, but nothing follows it, so there is no
                    // fall-through. A position above 4 matches no case and does nothing.
                    case 4:
                        startActivity(RebindPhoneActivity.intentFor(CMPwdFreeLoginActivity.this, ""));
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_MOBILECANCEL_CLICK", StatsReporter.buildTypeJson(3));
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        }, 120, 276, v, -60, 0);
        StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_CLICK", StatsReporter.buildTabJson(3));
    }

    /**
     * Any EmptyMarker posted on the default bus while this page is registered closes it with
     * RESULT_OK. Delivery happens on the main thread, where setResult and finish are called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRegisterEvent(EmptyMarker marker) {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Maps the current mobile network type to a code from 0 to 3 and reports it with the
     * quick-login helper's operator type. For example, NETWORK_TYPE_HSDPA gives "2" and
     * NETWORK_TYPE_LTE gives "3". A type not listed, including UNKNOWN, gives "0".
     */
    private void reportNetworkExposure(){
        int networkType=0;
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // If the telephony service is unavailable, no exposure event is sent at all, not even one
        // with code 0.
        if (null != tm) {
            switch(tm.getNetworkType()){
                case TelephonyManager.NETWORK_TYPE_1xRTT:networkType=1;break;
                case TelephonyManager.NETWORK_TYPE_GPRS:networkType=1;break;
                case TelephonyManager.NETWORK_TYPE_IDEN:networkType=1;break;
                case TelephonyManager.NETWORK_TYPE_EDGE:networkType=1;break;
                case TelephonyManager.NETWORK_TYPE_CDMA:networkType=1;break;
                case TelephonyManager.NETWORK_TYPE_EVDO_0:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_EVDO_A:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_EVDO_B:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_EHRPD:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_HSPA:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_HSDPA:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_HSUPA:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_UMTS:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_HSPAP:networkType=2;break;
                case TelephonyManager.NETWORK_TYPE_LTE:networkType=3;break;
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:networkType=0;break;

            }
            // The network code is sent as a decimal string. The operator value comes from
            // CMQuickLoginHelper.
            StatsReporter.reportEventWithParam("EVENT_LOGIN_SECRET_FREE_EXPOSURE", StatsReporter.buildNetworkOperatorJson(
                    Integer.toString(networkType), CMQuickLoginHelper.getInstance().getOperatorType()));
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook tells the instrumentation about the event before calling super.
        // onRestart brackets super with begin and end calls.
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
