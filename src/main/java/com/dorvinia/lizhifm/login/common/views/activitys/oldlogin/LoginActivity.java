/*
 * Hosts two login screens, PhoneLoginFragment and OtherLoginFragment, in one container and shows
 * one at a time. loginType records which one is showing and routes error dialogs, extra-verify
 * prompts and the header's forgot-password link to it. The KEY_FROM extra read in onCreate picks
 * the first screen, and logoutUser sets up the fragments and the header. The fragments call back
 * through LoginListener: email logins are digested and passed to sendLoginScene, and the outcome
 * arrives in handlePhoneBinding. Results from the recovery screens come back through
 * onActivityResult, and an EventBus subscription keeps the phone fragment's number current while
 * the activity lives.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.model.ValueHolder;
import com.dorvinia.lizhifm.login.common.base.listeners.LoginListener;
import com.dorvinia.lizhifm.login.common.views.fragments.OtherLoginFragment;
import com.dorvinia.lizhifm.login.common.views.fragments.PhoneLoginFragment;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DigestUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LoginActivity extends BaseLoginActivity implements LoginListener {
    public static final String KEY_PHONE = "kPhone";
    public static final String KEY_FROM = "kFrom";          //进入登录入口 - true：手机号
    public static final String KEY_MAIL = "kMail";
    public static final String KEY_LAST_LOGIN_MAIL = "last_login_mail";
    /**
     * In this file it is only used as the result code returned to the caller after a recovery
     * screen reports RESULT_OK.
     */
    public static final int REQUEST_LOGIN_CODE = 100;
    public static final int RESULT_LOGIN_SUCESS = 101;
    public static final int RESULT_GOTO_REGISTER = 1;
    public static final int RESULT_GOTO_LOGIN = 2;
    /**
     * Request codes for the phone and email recovery screens. Value 4 is instead the result code
     * with which a recovery screen asks for the phone recovery flow.
     */
    public static final int RETURN_FROM_FINDPASSWORD = 3;
    public static final int RETURN_FROM_MAIL_FINDPASSWORD_TO_PHONE_FINDPASSWORD = 4;
    public static final int RETURN_FROM_FINDPASSWORD_BY_EMAIL = 5;

    // 手机登录页
    public static final int FRAGMENT_PHONE_LOGIN = 0;
    // 第三方登录页
    public static final int FRAGMENT_OTHER_LOGIN = 1;
    public NBSTraceUnit _nbs_trace;
    private Header header;
    /**
     * Defaults to phone, but logoutUser overwrites it from fromPhone before anything reads it.
     */
    private int loginType = FRAGMENT_PHONE_LOGIN;
    private PhoneLoginFragment phoneLoginFragment;
    private OtherLoginFragment otherLoginFragment;
    /**
     * True only when the launch intent sets KEY_FROM to true; without that extra,
     * OtherLoginFragment is shown first.
     */
    private boolean fromPhone = false;

    public static Intent intentFor(Context context) {
        // This entry point launches ValidatePhoneNumActivity, not this class.
        return ValidatePhoneNumActivity.intentFor(context, 1, "", true);
    }

    public static Intent intentForWithMail(Context context, String mail) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LoginActivity.class);
        // A null mail is stored as the empty string, and KEY_FROM stays unset, so
        // OtherLoginFragment is shown.
        intentBuilder.putExtra(KEY_MAIL, mail == null ? "" : mail);
        return intentBuilder.getIntent();
    }

    public static Intent intentForWithPhoneNum(Context context, String phoneNum) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LoginActivity.class);
        // Setting KEY_FROM makes onCreate show the phone screen first.
        intentBuilder.putExtra(KEY_FROM, true);
        intentBuilder.putExtra(KEY_PHONE, phoneNum == null ? "" : phoneNum);
        return intentBuilder.getIntent();
    }

    public static Intent intentForWithMail(Context context, String mail, boolean phoneType) {
        IntentBuilder intentBuilder = new IntentBuilder(context, LoginActivity.class);
        intentBuilder.putExtra(KEY_MAIL, mail == null ? "" : mail);
        intentBuilder.putExtra(KEY_FROM, phoneType);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login, false);
        // Must be read before logoutUser, which picks the screen from it.
        fromPhone = getIntent().getBooleanExtra(KEY_FROM, false);
        logoutUser();

        // The guard keeps the same subscriber from being registered twice; the unregister in
        // onDestroy is its pair.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        UmsAgent.onEvent(this, "EVENT_LOGIN_EXPOSURE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the listeners stops the fragments from calling back into the destroyed
        // activity.
        if (otherLoginFragment != null) {
            otherLoginFragment.setLoginListener(null);
        }

        if (phoneLoginFragment != null) {
            phoneLoginFragment.setLoginListener(null);
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Builds the fragment pair and the header; called once from onCreate, after fromPhone is
     * known.
     */
    private void logoutUser() {
        //初始化header
        header = (Header) findViewById(R.id.header);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag first reuses the instances the fragment manager restores
        // after recreation, so the container never gets a second copy of either.
        otherLoginFragment = (OtherLoginFragment) fragmentManager.findFragmentByTag(OtherLoginFragment.class.getSimpleName());
        if (otherLoginFragment == null) {
            otherLoginFragment = new OtherLoginFragment();
        }

        phoneLoginFragment = (PhoneLoginFragment) fragmentManager.findFragmentByTag(PhoneLoginFragment.class.getSimpleName());
        if (phoneLoginFragment == null) {
            phoneLoginFragment = new PhoneLoginFragment();
        }
        otherLoginFragment.setLoginListener(this);
        phoneLoginFragment.setLoginListener(this);

        // Adds the chosen fragment if it is not yet added; otherwise it swaps only when the other
        // fragment is currently visible. commitAllowingStateLoss lets this run even after state
        // was saved.
        if (fromPhone) {
            loginType = FRAGMENT_PHONE_LOGIN;
            if (!phoneLoginFragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.login_fragment_layout, phoneLoginFragment, PhoneLoginFragment.class.getSimpleName()).commitAllowingStateLoss();
            } else if (otherLoginFragment.isAdded() && otherLoginFragment.isVisible()) {
                fragmentManager.beginTransaction().hide(otherLoginFragment).show(phoneLoginFragment).commitAllowingStateLoss();
            }
        } else {
            loginType = FRAGMENT_OTHER_LOGIN;
            if (!otherLoginFragment.isAdded()) {
                fragmentManager.beginTransaction().add(R.id.login_fragment_layout, otherLoginFragment, OtherLoginFragment.class.getSimpleName()).commitAllowingStateLoss();
            } else if (phoneLoginFragment.isAdded() && phoneLoginFragment.isVisible()) {
                fragmentManager.beginTransaction().hide(phoneLoginFragment).show(otherLoginFragment).commitAllowingStateLoss();
            }
        }

        header.getTitleView().setVisibility(View.GONE);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();

            }
        });
        header.setRightTextString(R.string.login_forget_password_title);
        header.setBackgroundResource(R.drawable.shape_login_btn_bg);
        header.setRightTextVisibility(View.VISIBLE);
        header.setRightTextColor(R.color.color_000000);
        header.setRightTextSize(12);
        header.setRightTextPadding(DensityUtils2.dpToPx(12.0f), DensityUtils2.dpToPx(12.0f));
        header.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the recovery flow for the screen that is showing and passes along what the
                // user typed: the phone number goes to ValidatePhoneNumActivity and the address
                // goes to FindPasswordActivity. Both results return through onActivityResult.
                if (loginType == FRAGMENT_PHONE_LOGIN) {
                    String phoneNum = "";
                    if (phoneLoginFragment != null) {
                        phoneNum = phoneLoginFragment.getPhoneNum();
                    }
                    startActivityForResult(ValidatePhoneNumActivity.intentFor(LoginActivity.this, 2, phoneNum, true)
                            , RETURN_FROM_FINDPASSWORD);
                } else {
                    String mail = "";
                    if (otherLoginFragment != null) {
                        mail = otherLoginFragment.getMail();
                    }
                    startActivityForResult(FindPasswordActivity.intentFor(LoginActivity.this, mail), RETURN_FROM_FINDPASSWORD_BY_EMAIL);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    protected void handlePhoneBinding(boolean check) {
        // When check is false, it opens ValidatePhoneNumActivity and closes this screen; when
        // true, it returns RESULT_LOGIN_SUCESS and closes.
        dismissProgressDialog();
        if (!check) {
            startActivity(ValidatePhoneNumActivity.intentFor(this, 3, true));
            finish();
        } else {
            //注册或登陆成功
            LogUtils.debug("[LoginActivity.loginSuccess]");
            setResult(RESULT_LOGIN_SUCESS);
            toastShortError(getString(R.string.login_success_titile));
            finish();
        }
    }

    @Override
    protected void onRequireExtraVerify() {
        // Dispatches to the fragment that loginType names. In this file loginType only ever holds
        // the two constants, so the default branch does nothing.
        switch (loginType) {
            case FRAGMENT_PHONE_LOGIN:
                phoneLoginFragment.showInvalidLoginDialog();
                break;
            case FRAGMENT_OTHER_LOGIN:
                otherLoginFragment.showInvalidLoginDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNeedRegister() {

    }

    @Override
    protected void showErrorDialog(String title, String msg) {
        // Uses the same routing as onRequireExtraVerify, so the error appears on the visible
        // screen.
        switch (loginType) {
            case FRAGMENT_PHONE_LOGIN:
                phoneLoginFragment.showErrorDialog(title, msg);
                break;
            case FRAGMENT_OTHER_LOGIN:
                otherLoginFragment.showErrorDialog(title, msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult requestCode=%s,resultCode=%s", requestCode, resultCode);
        // Both recovery request codes share one handling. RESULT_OK (-1) forwards the returned
        // intent, for example the address and KEY_FROM false from FindPasswordActivity, to this
        // activity's caller under result code 100 and then closes. Result 4 restarts the phone
        // recovery flow with an empty number.
        switch (requestCode) {
            case RETURN_FROM_FINDPASSWORD:
            case RETURN_FROM_FINDPASSWORD_BY_EMAIL:
                switch (resultCode) {
                    case RESULT_OK:
                        if (data != null) {
                            setResult(REQUEST_LOGIN_CODE, data);
                        } else {
                            setResult(REQUEST_LOGIN_CODE);
                        }
                        finish();
                        break;
                    case RETURN_FROM_MAIL_FINDPASSWORD_TO_PHONE_FINDPASSWORD:
                        startActivityForResult(ValidatePhoneNumActivity.intentFor(LoginActivity.this, 2, "", true)
                                , RETURN_FROM_FINDPASSWORD);
                        break;
                    default:
                        break;
                }
                break;
            // Request code 11 carries a "country" extra, which is handed to the phone fragment; a
            // null intent is ignored.
            case 11:
                if (data != null) {
                    String country = data.getStringExtra("country");
                    phoneLoginFragment.setCountry(country);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 邮箱登录回调
     *
     * @param account      邮箱号
     * @param password     密码
     * @param loginInfo    三方登录信息
     * @param loginPoint   登录方式
     * @param bindPlatform 绑定信息
     */
    @Override
    public void onLoginClicked(String account, String password, byte[] loginInfo, int loginPoint, BindPlatformInfo bindPlatform) {
        //发送邮箱密码登陆请求
        try {
            // Only the digest of the password is sent, and the loginInfo and bindPlatform
            // arguments are not forwarded. If an exception occurs, it is logged and no request is
            // sent.
            String pass = DigestUtils.digestString(password);
            sendLoginScene(account, pass, null, loginPoint, null);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void onPhoneLoginClicked() {
        // Switches to the phone screen with a slide animation and always hides the other fragment,
        // adding the phone fragment on first use and showing it afterwards.
        loginType = FRAGMENT_PHONE_LOGIN;
        header.getTitleView().setVisibility(View.GONE);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_lefttoright, R.anim.exit_lefttoright);
        if (!phoneLoginFragment.isAdded()) {
            ft.hide(otherLoginFragment).add(R.id.login_fragment_layout, phoneLoginFragment, PhoneLoginFragment.class.getSimpleName()).commitAllowingStateLoss();
        } else {
            ft.hide(otherLoginFragment).show(phoneLoginFragment).commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBindPhoneSuccessEvent(ValueHolder valueHolder) {
        if (valueHolder != null) {
            if (!StringUtils2.isBlankOrNull(valueHolder.value)) {
                if (phoneLoginFragment != null) {
                    phoneLoginFragment.updatePhoneNum(valueHolder.value); // 更换绑定手机号码成功后，更改当前缓存的手机号码
                }
            }
        }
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
