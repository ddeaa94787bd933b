/*
 * Runs the account-and-password login screen. The user types either a phone number (with a country
 * code picked on another screen) or an email, plus a password. Text watchers keep the
 * clear/visibility icons and the login button's enabled state in step with the two fields. On
 * submit the activity checks the format locally and then hands the account and password to a
 * presenter. The presenter reports back through the show* dialog and tip methods, which can lead
 * to password recovery or registration screens. Most user actions also send a stats event.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.ValidatePhoneNumActivity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.open.utils.SystemUtils;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ListPopupUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.R2;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.base.utils.LoginResultDispatcher;
import com.dorvinia.lizhifm.login.common.base.utils.LoginStatReporter;
import com.dorvinia.lizhifm.login.common.presenter.LoginPresenter;
import com.dorvinia.lizhifm.login.common.component.ILoginComponent;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.FindPasswordActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.login.common.views.widget.LoginAgreementLayout;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;

import java.util.regex.Pattern;

/**
 * Acts as the view half of ILoginComponent and owns all input state: mode, country code and
 * password visibility. It reads that state whenever it builds the account string it passes to the
 * presenter or to other screens.
 */
@RouteNode(path = "/LoginActivity")
@NBSInstrumented
public class LoginActivity extends BaseActivity implements ILoginComponent.IView {

    /**
     * The order matters: onHelpItemSelected switches on positions 0 to 4, which line up with these
     * five entries in sequence.
     */
    private static final String[] helpMenuItems = new String[] { "忘记密码", "意见反馈", "联系方式", "关于我们", "手机不再使用" }; // 帮助菜单

    /**
     * Used only when countryCode is exactly "+86". Because matches() must cover the whole text,
     * the input must be exactly eleven digits: "1234567890" (ten digits) fails.
     */
    private static Pattern phonePattern = Pattern.compile("\\d{11}"); // 除港澳台以外的手机号码正则

    /**
     * Applied to every country code other than "+86". It accepts any run of digits, including an
     * empty one.
     */
    private static Pattern digitsPattern = Pattern.compile("\\d*"); // 港澳台手机号码正则

    private static Pattern emailPattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}"); // 邮箱格式的正则

    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.header)
    Header header;

    @BindView(R2.id.it_phone_edit)
    LZInputText itPhoneEdit;

    @BindView(R2.id.it_password_edit)
    LZInputText itPasswordEdit;

    @BindView(R2.id.tv_phone_tip)
    TextView tvPhoneTip;

    @BindView(R2.id.tv_password_tip)
    TextView tvPasswordTip;

    @BindView(R2.id.btn_login)
    TextView btnLogin;

    @BindView(R2.id.tv_country_code)
    TextView tvCountryCode;

    @BindView(R2.id.tv_other_login)
    TextView tvOtherLogin;

    @BindView(R2.id.tv_qq_login)
    TextView tvQQLogin;

    /**
     * Bound by a raw resource id, unlike the other fields, which use R2 constants.
     */
    @BindView(2131493383)
    LoginAgreementLayout mLoginAgreementLayout;

    /**
     * Either "phone" or "mail". It decides which of getPhoneNumber/getMail returns a value and
     * which validation and presenter call onLoginClick uses.
     */
    private String loginType = "phone";

    /**
     * Every assignment in this class keeps the leading "+": the initial "+86", the prefix built in
     * initAccountFromIntent, and the substring taken from "+" in onCountryCodeClick.
     */
    private String countryCode = "+86";

    /**
     * Toggles between "invisible" and "visible"; it must stay in step with the input type set on
     * itPasswordEdit.
     */
    private String passwordVisibility = "invisible";

    private ILoginComponent.IPresenter presenter; // 登录逻辑presenter

    /**
     * Reports where the user came from only when the caller is an Activity; plain contexts such as
     * an application context skip the stats event.
     */
    public static Intent intentFor(Context context) {
        if (context instanceof Activity) {
            reportSource((Activity)context);
        }
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Prefills the account through the "key_account" extra that initAccountFromIntent reads.
     * Unlike the other overload, this one sends no source event.
     */
    public static Intent intentFor(Context context, String phone) {
        IntentBuilder builder = new IntentBuilder(context, LoginActivity.class);
        builder.putExtra("key_account", phone);
        return builder.getIntent();
    }

    /**
     * In mail mode or with an empty field this returns "". Otherwise it drops everything up to and
     * including "+" from countryCode and joins the rest to the digits with a dash: "+852" and
     * "5551234" give "852-5551234".
     */
    public String getPhoneNumber() {
        String phoneNumber = "";
        if (loginType.equals("phone")) {
            String phone = itPhoneEdit.getText();
            if (StringUtils2.isEmpty(phone)) {
                phoneNumber = "";
            } else {
                String countryCodeNumber = "";
                if (!StringUtils2.isEmpty(countryCode)) {
                    countryCodeNumber = countryCode.substring(countryCode.indexOf("+") + 1, countryCode.length());
                }
                phoneNumber = countryCodeNumber + "-" + phone;
            }
        }
        return phoneNumber;
    }

    /**
     * Returns the field text only in mail mode, so callers in phone mode get "".
     */
    public String getMail() {
        String mail = "";
        if (loginType.equals("mail")) {
            mail = itPhoneEdit.getText();
        }
        return mail;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The trace starts before super.onCreate and exits at the end, so the whole setup is
        // measured.
        NBSTraceEngine.startTracing(getClass().getName());

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_login2, false);
        // Binding must come before the init calls, because they all dereference the @BindView
        // fields.
        ButterKnife.bind(this);

        // initAccountFromIntent runs after initViews, so a country prefix parsed from the intent
        // overwrites the default text that initViews put into tvCountryCode.
        initViews();
        initListeners();
        initAccountFromIntent();
        initPresenter();

        StatsReporter.reportEvent("EVENT_LOGIN_LOGIN_HOMEPAGE_EXPOSURE");

        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
        itPasswordEdit.setText("");// 页面再次显示时，清空密码
    }

    @Override
    public void onBackPressed() {
        // Sends the same return event as the header back button in onBackClick.
        super.onBackPressed();
        // 直接返回登录相关信息流
        StatsReporter.reportEventWithParam("EVENT_LOGIN_RETURN_CLICK", StatsReporter.buildTabJson(2));
    }

    /**
     * 初始化view
     */
    private void initViews() {
        tvCountryCode.setText(countryCode);
        // Uses the same format and input-type values as the phone branch of switchLoginMode, so
        // the screen starts in phone mode, matching loginType.
        itPhoneEdit.setEditTextFormat(1);
        itPhoneEdit.setInputType(3);
        itPhoneEdit.setTextCursorDrawable(R.drawable.edit_cursor_drawable);

        // 129 is the value onPasswordVisibilityClick restores for the hidden state, which matches
        // passwordVisibility starting as "invisible".
        itPasswordEdit.setInputType(129);
        itPasswordEdit.setTextCursorDrawable(R.drawable.edit_cursor_drawable);

        mLoginAgreementLayout.setCoubuTab(1);

        // With QQ not detected, its login entry is removed from the layout instead of being shown
        // and then failing.
        if (!isMobileQQInstalled()) {
            tvQQLogin.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化监听
     */
    private void initListeners() {

        // Each icon and header click goes through a small listener object built around this
        // activity rather than an inline lambda.
        header.setLeftButtonOnClickListener(
                new LoginClickForwarderD(this));

        itPhoneEdit.setTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon follows the text: it shows on any non-empty content and hides
                // once the field is empty.
                if (s != null && s.length() > 0) {
                    itPhoneEdit.setRightIconVisibility(View.VISIBLE);
                } else {
                    itPhoneEdit.setRightIconVisibility(View.GONE);
                }
                tvPhoneTip.setVisibility(View.INVISIBLE); // 不管是什么情况，清了或继续输入手机号，把手机号输入框下面的提示都消掉
                // The button state is recomputed on every change in either field, so it always
                // reflects both fields at once.
                updateLoginButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The clear icon shows only while the field is focused and non-empty. Losing focus always
        // hides it; regaining focus shows it again only if text remains.
        itPhoneEdit.getLZEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                itPhoneEdit.setRightIconVisibility(View.GONE);
            } else if (!StringUtils2.isEmpty(itPhoneEdit.getText())) {
                itPhoneEdit.setRightIconVisibility(View.VISIBLE);
            }
        });

        itPhoneEdit.setRightIconClickListener(
                new LoginClickForwarderC(this));


        itPasswordEdit.setTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both password icons (clear on the right, visibility toggle on the left) appear
                // and disappear together with the text.
                if (!StringUtils2.isEmpty(itPasswordEdit.getText())) {
                    itPasswordEdit.setRightIconVisibility(View.VISIBLE);
                    itPasswordEdit.setLeftIconVisibility(View.VISIBLE);
                } else {
                    itPasswordEdit.setRightIconVisibility(View.GONE);
                    itPasswordEdit.setLeftIconVisibility(View.GONE);
                }

                tvPasswordTip.setVisibility(View.GONE); //编辑密码就把密码错误提示隐藏掉
                updateLoginButtonState();
            }
        });

        itPasswordEdit.getLZEditText().setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                itPasswordEdit.setRightIconVisibility(View.GONE);
                itPasswordEdit.setLeftIconVisibility(View.GONE);
            } else if (!StringUtils2.isEmpty(itPasswordEdit.getText())) {
                itPasswordEdit.setRightIconVisibility(View.VISIBLE);
                itPasswordEdit.setLeftIconVisibility(View.VISIBLE);
            }
        });

        itPasswordEdit.setRightIconClickListener(
                new LoginClickForwarderB(this));

        itPasswordEdit.setLeftIconClickListener(
                new LoginClickForwarderA(this));

        // The keyboard's Done action acts like tapping the login button, but only when the button
        // is enabled, that is, when both fields are non-empty.
        itPasswordEdit.getLZEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (btnLogin.isEnabled()) {
                    onLoginClick();
                }
            }
            // Returning false leaves the event unconsumed, so the editor's default Done handling
            // still runs.
            return false;
        });
    }

    /**
     * Sends the same event as onBackPressed, then closes the screen.
     */
    final void onBackClick(View v) {
        StatsReporter.reportEventWithParam("EVENT_LOGIN_RETURN_CLICK", StatsReporter.buildTabJson(2));
        finish();
    }

    final void onClearPhoneClick(View v) {
        itPhoneEdit.setText("");
    }

    final void onClearPasswordClick(View v) {
        itPasswordEdit.setText("");
    }

    final void onPasswordVisibilityClick(View v) { // 切换密码是否可见
        // Flips between input types 145 and 129 and swaps the left icon to match the new state.
        if (passwordVisibility.equals("invisible")) {
            itPasswordEdit.setInputType(145);
            passwordVisibility = "visible";
            itPasswordEdit.setLeftIcon(getString(R.string.ic_password_visible));
        } else {
            itPasswordEdit.setInputType(129);
            passwordVisibility = "invisible";
            itPasswordEdit.setLeftIcon(getString(R.string.ic_password_invisible));
        }
        // Moves the cursor back to the end of the text, since changing the input type can reset
        // the selection.
        itPasswordEdit.setSelection(itPasswordEdit.getEditText().getText().toString().length());
    }

    /**
     * 从Intent获得传过来的account，并自动填入
     */
    private void initAccountFromIntent() {
        // An absent or empty extra leaves the screen in its default phone mode with the "+86"
        // code.
        String account = getIntent().getStringExtra("key_account");
        if (!StringUtils2.isEmpty(account)) {
            if (AccountValidator.isEmail(account)) {
                loginType = "mail";
                // switchLoginMode clears the field, so the account has to be set after it, not
                // before.
                switchLoginMode(loginType);
                itPhoneEdit.setText(account);
            } else {
                // Only the first dash splits the value: "852-5551234" sets countryCode to "+852"
                // and the field to "5551234". A value without a dash keeps the current code.
                if (account.contains("-")) {
                    String prefix = account.substring(0, account.indexOf("-"));
                    if (!prefix.startsWith("+")) {
                        prefix = "+" + prefix;
                    }
                    account = account.substring(account.indexOf("-") + 1, account.length());
                    countryCode = prefix;
                    tvCountryCode.setText(countryCode);
                }
                itPhoneEdit.setText(account);
            }
            // Places the cursor after the prefilled text.
            itPhoneEdit.setSelection(itPhoneEdit.getEditText().getText().toString().length());
        }
    }

    /**
     * 切换手机号登录和邮箱登录行为
     */
    private void switchLoginMode(String type) {
        // Clears the account field in both directions, so text typed in one mode never carries
        // into the other.
        if (type.equals("mail")) { // 从手机号登录切换为邮箱登录
            tvCountryCode.setVisibility(View.GONE);
            itPhoneEdit.setHint(getResources().getString(R.string.login_input_mail));
            itPhoneEdit.setText("");
            // In mail mode the left padding drops to 0 because the country-code label is hidden.
            // Phone mode restores 60dp to leave room for it.
            itPhoneEdit.getEditText().setPadding(0, 0, ScreenUtils.dpToPx(32f), 0);
            itPhoneEdit.setEditTextFormat(0);
            itPhoneEdit.setInputType(32);
            // The toggle label always names the mode the user is not in.
            tvOtherLogin.setText(getResources().getString(R.string.login_phone_login));
        } else { // 从邮箱登录切换为手机号登录
            tvCountryCode.setVisibility(View.VISIBLE);
            itPhoneEdit.setHint(getResources().getString(R.string.login_input_phone));
            itPhoneEdit.setText("");
            itPhoneEdit.getEditText().setPadding(ScreenUtils.dpToPx(60f), 0, ScreenUtils.dpToPx(32f), 0);
            itPhoneEdit.setEditTextFormat(1);
            itPhoneEdit.setInputType(3);
            tvOtherLogin.setText(getResources().getString(R.string.login_mail_login));
        }
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        // Created last in onCreate; every presenter call comes from a user action after this
        // point.
        presenter = new LoginPresenter(this);
    }

    /**
     * 更新登录按钮
     */
    private void updateLoginButtonState() {
        // Only checks that both fields are non-empty; the format checks happen later in
        // onLoginClick.
        if (!StringUtils2.isEmpty(itPhoneEdit.getText()) && !StringUtils2.isEmpty(itPasswordEdit.getText())) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }
    }

    /**
     * 手机号是否合法(与国家码有依赖)
     */
    private boolean isPhoneValid() {
        boolean isValid = false;
        String phone = itPhoneEdit.getText();
        // This is an exact string match: "+852", or any other code, takes the digits-only branch.
        if ("+86".equals(countryCode)) {
            // 国内手机号格式
            isValid = phonePattern.matcher(phone).matches();
        } else {
            // 港澳台手机号
            isValid = digitsPattern.matcher(phone).matches();
        }
        return isValid;
    }

    /**
     * 邮箱是否合法
     */
    private boolean isMailValid() {
        return emailPattern.matcher(itPhoneEdit.getText()).matches();
    }

    /**
     * 判断手机安装QQ
     */
    private boolean isMobileQQInstalled() {
        // Both checks must pass. The version-name lookup comes first and short-circuits when that
        // package is not found.
        return (SystemUtils.getAppVersionName(this, "com.tencent.mobileqq") != null)
                && SystemUtils.checkMobileQQ(this);
    }

    //-------------------------------------------------------------------------------
    // View APIs
    //-------------------------------------------------------------------------------

    @Override
    public void showProgressDialog() {
        // Chains to the one-argument form with no timeout callback, which in turn calls the base
        // class with an empty message.
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(Runnable onTimeOut) {
        showProgressDialog("", true, onTimeOut);
    }

    @Override
    public void showToast(String tip) {
        ToastUtils.showShortToast(this, tip);
    }

    @Override
    public void showPhoneTip(String tip) {
        // Sets the text every time, but changes visibility only when the tip is not already
        // visible.
        if (tvPhoneTip.getVisibility() != View.VISIBLE) {
            tvPhoneTip.setVisibility(View.VISIBLE);
        }
        tvPhoneTip.setText(tip);
    }

    @Override
    public void showPhoneOrPasswordErrorDialog() {
        // The first button puts the keyboard back on the password field so the user can retype.
        // The second opens phone password recovery.
        Dialog dialog = CommonDialog.showTwoButtonDialog(this, getString(R.string.phone_login_fail_invalid_title),
                getString(R.string.login_fail_invalid_msg), getString(R.string.try_again), new Runnable() {
                    @Override
                    public void run() {
                        showSoftKeyboard(itPasswordEdit.getLZEditText());
                    }
                }, getString(R.string.find_password_title), new Runnable() {
                    @Override
                    public void run() {
                        goToFindPhonePassword();
                    }
                });
        (new CommonDialogBuilder(this, dialog)).show();
    }

    @Override
    public void showMailOrPasswordErrorDialog() {
        Dialog dialog = CommonDialog
                .showTwoButtonDialog(
                        this,
                        getString(R.string.login_fail_invalid_title),
                        getString(R.string.login_fail_invalid_msg),
                        getString(R.string.try_again),
                        new Runnable() {
                            @Override
                            public void run() {
                                showSoftKeyboard(itPasswordEdit.getLZEditText());
                            }
                        }, getString(R.string.find_password_title), new Runnable() {
                            @Override
                            public void run() {
                                goToFindMailPassword();
                            }
                        });
        (new CommonDialogBuilder(this, dialog)).show();
    }

    @Override
    public void showUpdateDialog(Update update) {
        showUpgradeDialog(update);
    }

    @Override
    public void showPhoneOrPasswordErrorByManyTimesDialog(String title, String content) {
        Dialog dialog = CommonDialog
                .showTwoButtonDialog(
                        this,
                        title,
                        content,
                        getString(R.string.iknow),
                        new Runnable() {
                            @Override
                            public void run() {
                                showSoftKeyboard(itPasswordEdit.getLZEditText());
                            }
                        }, getString(R.string.find_password_button), new Runnable() {
                            @Override
                            public void run() {
                                goToFindPhonePassword();
                            }
                        });
        (new CommonDialogBuilder(this, dialog)).show();
    }

    @Override
    public void showMailOrPasswordErrorByManyTimesDialog(String title, String content) {
        Dialog dialog = CommonDialog
                .showTwoButtonDialog(
                        this,
                        title,
                        content,
                        getString(R.string.iknow),
                        new Runnable() {
                            @Override
                            public void run() {
                                showSoftKeyboard(itPasswordEdit.getLZEditText());
                            }
                        }, getString(R.string.find_password_button), new Runnable() {
                            @Override
                            public void run() {
                                goToFindMailPassword();
                            }
                        });
        (new CommonDialogBuilder(this, dialog)).show();
    }

    @Override
    public void showPhoneNotReigsterDialog() {
        // The message embeds getPhoneNumber(), so the user sees the code-dash-number form, such as
        // "86-12345678901". The first button has no action attached.
        Dialog dialog = CommonDialog.showTwoButtonDialog(this, "", String.format(getString(R.string.login_phone_not_register), getPhoneNumber()),
                getString(R.string.login_return_modify), null, getString(R.string.login_go_to), new Runnable() {
                    @Override
                    public void run() {
                        goToRegister();
                    }
                });
        new CommonDialogBuilder(this, dialog).show();
    }

    @Override
    public void showMailNotRegisterDialog() {
        // Shows the raw field text, since in mail mode that text is the whole account.
        Dialog dialog = CommonDialog.showTwoButtonDialog(this, "", String.format(getString(R.string.login_mail_not_register), itPhoneEdit.getText()),
                getString(R.string.login_return_modify), null, getString(R.string.login_go_to), new Runnable() {
                    @Override
                    public void run() {
                        goToRegister();
                    }
                });
        new CommonDialogBuilder(this, dialog).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result, along with the presenter, to the dispatcher after the base class
        // handles it.
        LoginResultDispatcher.dispatchSsoAuthorizeResult(this, presenter, requestCode, resultCode, data);
    }

    /**
     * 弹出帮助菜单
     */
    @OnClick(2131492971)
    void onHelpClick(View view) {
        // The numeric arguments set the popup's size and offset relative to the tapped view;
        // LoginItemClickListener routes the selection to onHelpItemSelected's logic.
        ListPopupUtils.showListPopup(this, helpMenuItems, new LoginItemClickListener(this), 120, 276, view, -60, 0);
        StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_CLICK", StatsReporter.buildTabJson(1));
    }

    final void onHelpItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                // "Forget password" follows the current mode, so the user reaches the phone or the
                // email recovery flow.
                if (loginType.equals("phone")) {
                    goToFindPhonePassword();
                } else {
                    goToFindMailPassword();
                }
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_FORGETPASSWORD_CLICK", StatsReporter.buildTabJson(1));
                break;
            case 1:

                // 进入意见反馈
                StatsReporter.reportEvent("EVENT_PUBLIC_LOGIN_TO_FEEDBACK");
                RouteLauncher.openFeedBackType(view.getContext(), 6);
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_FEEDBACK_CLICK", StatsReporter.buildTabJson(1));
                break;
            case 2:

                StatsReporter.reportEvent("EVENT_SETTING_CONTACT");
                RouteLauncher.openPageByTwoStrings(view.getContext(),
                        HttpRedirectUtils.applyUrlRedirects("https://m.audioapp.example/about/contactUs.html"),
                        view.getContext().getString(R.string.settings_contact));
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_CONTACT_CLICK", StatsReporter.buildTabJson(1));
                break;
            case 3:

                RouteLauncher.openAbout(getContext());
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_ABOUT_CLICK", StatsReporter.buildTabJson(1));
                break;
            case 4:

                // Opens the rebind screen with an empty account instead of the current input.
                startActivity(RebindPhoneActivity.intentFor(this, ""));
                StatsReporter.reportEventWithParam("EVENT_LOGIN_HELP_MOBILECANCEL_CLICK", StatsReporter.buildTypeJson(1));
                break;
        }
    }

    /**
     * 选择国际区号
     */
    @OnClick(R2.id.tv_country_code)
    void onCountryCodeClick(final View v) {
        // The country picker gets the current code so it can show the current choice.
        new ActivityResultRequest(this).startActivityForResult(CountryCodeActivity.intentFor(v.getContext(), countryCode), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String countryCodeInfo = data.getStringExtra("country");
                // Keeps the text from "+" up to, but not including, ")": "Name(+852)" yields
                // "+852".
                countryCode = countryCodeInfo.substring(countryCodeInfo.indexOf("+"), countryCodeInfo.indexOf(")"));
                tvCountryCode.setText(countryCode);
            }
        });
        StatsReporter.reportEventWithParam("EVENT_LOGIN_SWITCH_MOBILEPLACE_CLICK", StatsReporter.buildTabJson(1));
    }

    /**
     * 登录按钮点击
     */
    @OnClick(R2.id.btn_login)
    void onLoginClick() {
        // Format errors show under the account field and never reach the presenter.
        if (loginType.equals("phone")) {
            if (isPhoneValid()) // 首先校验手机号合法性(与国家码有依赖)
            {
                presenter.phoneLogin(getPhoneNumber(), itPasswordEdit.getText());
            } else {
                showPhoneTip(getString(R.string.login_phone_format_error));
            }
        } else {
            if (isMailValid()) {
                presenter.mailLogin(getMail(), itPasswordEdit.getText());
            } else {
                // The mail error also uses the phone tip, because both modes share the same
                // account field and tip view.
                showPhoneTip(getString(R.string.register_dialog_mail_invalid_msg));
            }
        }
        // Both stats calls run whatever the validation result.
        reportLoginButtonClick();
        LoginStatReporter.reportStart();
    }

    /**
     * 去注册
     */
    @OnClick(R2.id.tv_go_register)
    void onGoRegisterClick(final View v) {
        // This activity closes only when registration reports RESULT_OK. Cancelling returns the
        // user to the login form.
        new ActivityResultRequest(this).startActivityForResult(ValidatePhoneNumActivity.intentFor(this, 1, getPhoneNumber()), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        });
        StatsReporter.reportEvent("EVENT_LOGIN_NEED_REGISTER");
        LoginStatReporter.reportStart();
    }

    /**
     * 其他登录方式(邮箱登录或手机号登录方式互切)
     */
    @OnClick(R2.id.tv_other_login)
    void onOtherLoginClick(View v) {
        // Clears the password before the mode flips; switchLoginMode then clears the account
        // field.
        itPasswordEdit.setText("");
        if (loginType.equals("phone")) {
            loginType = "mail";
            StatsReporter.reportEvent("EVENT_LOGIN_SWITCH_MAILLOGIN_CLICK");
        } else {
            loginType = "phone";
            StatsReporter.reportEvent("EVENT_LOGIN_SWITCH_MOBILELOGIN_CLICK");
        }
        switchLoginMode(loginType);
    }

    /**
     * 微信登录
     */
    @OnClick(R2.id.tv_wechat_login)
    void onWechatLoginClick(View v) {
        // Each third-party button passes its own numeric code to the presenter: 22 here, 24 for
        // QQ, 1 for Weibo.
        presenter.thirdPlatformLogin(22);
        StatsReporter.reportEventWithParam("EVENT_LOGIN_WECHAT_LOGIN_CLICK", StatsReporter.buildTabJson(1));
    }

    /**
     * qq登录
     */
    @OnClick(R2.id.tv_qq_login)
    void onQQLoginClick(View v) {
        presenter.thirdPlatformLogin(24);
        StatsReporter.reportEventWithParam("EVENT_LOGIN_QQ_LOGIN_CLICK", StatsReporter.buildTabJson(1));
    }

    /**
     * 微博登录
     */
    @OnClick(R2.id.tv_weibo_login)
    void onWeiboLoginClick(View view) {
        presenter.thirdPlatformLogin(1);
        StatsReporter.reportEventWithParam("EVENT_LOGIN_SINA_LOGIN_CLICK", StatsReporter.buildTabJson(1));

    }

    /**
     * 点击登录按钮【登录】
     */
    private void reportLoginButtonClick() {
        StatsReporter.reportEvent("EVENT_LOGIN_LOGIN_BUTTON_CLICK");
    }

    /**
     * 找回手机号密码
     */
    private void goToFindPhonePassword() {
        String phone = getPhoneNumber();
        // Only a "+86" account ("86-..." from getPhoneNumber) is prefilled. Other codes and mail
        // mode pass "".
        if (!phone.startsWith("86-")) {
            phone = "";
        }
        startActivity(FindPasswordActivity.intentFor(this, phone));
    }

    /**
     * 找回邮箱密码
     */
    private void goToFindMailPassword() {
        // In phone mode getMail returns "", so the recovery screen opens without a prefilled
        // address.
        startActivity(EmailFindPasswordActivity.intentFor(this, getMail()));
    }

    /**
     * 注册
     */
    private void goToRegister() {
        // Same flow as onGoRegisterClick, reached from the not-registered dialogs, but without the
        // stats events.
        new ActivityResultRequest(this).startActivityForResult(ValidatePhoneNumActivity.intentFor(this, 1, getPhoneNumber()), (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        });
    }

    /**
     * 登录起始来源上报
     */
    private static void reportSource(Activity startActivity) {
        // Records the class name of the activity that asked for the login screen.
        StatsReporter.reportEventWithParam("EVENT_REGISTERLOGIN_SOURCE", StatsReporter.buildSourceJson(
                startActivity.getComponentName().getClassName()));
    }
    /**
     * The lifecycle overrides below only notify the performance-trace library before calling the
     * base class; onRestart also signals its end afterwards.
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




}
