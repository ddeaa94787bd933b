/*
 * Collects a phone number and country code, checks the number with the server, and sends the user
 * on to the next screen depending on why this screen was opened. The static intentFor builders
 * pack an entry code plus an optional phone or profile into extras. onCreate unpacks them, wires
 * the views and registers for network results. Submitting validates the digits, sends a
 * phone-state request and shows a cancellable progress dialog. end() then combines the server's
 * result code with fromActivity to open the SMS check, the login screen or a dialog, and results
 * from those screens come back through onActivityResult, which mostly forwards them with setResult
 * and finishes.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.luojilab.router.facade.annotation.RouteNode;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.flag.ToggleState;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.netwoker.scenes.DelayedNotifyScene;
import com.dorvinia.lizhifm.itnet.services.coreservices.LZAccInfo;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.utils.LoginNavigator;
import com.dorvinia.lizhifm.login.common.base.utils.ThirdPartyKeys;
import com.dorvinia.lizhifm.login.common.models.bean.RegisterProfileData;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.views.activitys.CountryCodeActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.secret.LizhiSecret;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Screen that validates a phone number; it receives scene completions through end() once onCreate
 * has registered it with the net core.
 */
@RouteNode(path = "/ValidatePhoneNumActivity")
public class ValidatePhoneNumActivity extends BaseLoginActivity implements ITNetSceneEnd {
    private Header header;
    private TextView countryCodeText;
    private LZInputText inputPhoneView;
    private TextView doneBtn;
    private TextView agreeText;
    private TextView agreePrivacyText;
    private TextView tipText;
    private TextView titleText;

    /**
     * Entry code read from "extre_key_from_activity", defaulting to 3; it chooses the header
     * layout in refreshViews, the request source in requestPhoneState and the next screen in
     * end().
     */
    private int fromActivity;
    private boolean fromLogin;
    private String phone;
    /**
     * Country string from the picker; it stays blank until refreshViews fills it with the default
     * resource string, and the code between "+" and ")" is cut out of it for display and for the
     * request.
     */
    private String selectedCountry;
    /**
     * Built in onCreate from extras; it is only passed on to the SMS check when fromActivity is 5
     * and the server answers rcode 0.
     */
    private RegisterProfileData registerProfile;
    /**
     * Most recent phone-state request, kept so end() can ignore responses to older requests and
     * the progress dialog's cancel action can abort this one.
     */
    private com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene phoneStateScene;
    /**
     * Same key string that the bind-mode intentFor writes literally and onCreate reads through
     * this constant.
     */
    public static final String EXTRE_KEY_FROM_LOGIN_BIND = "extre_key_from_login_bind";
    private boolean fromLoginBind = false;

    /**
     * Computed once when the class loads and used for both the left and right padding of the
     * header's right text.
     */
    public static final int PADDING_HORIZONTAL = ScreenUtils.dpToPx(12.0F);

    /**
     * The executor re-runs renderDoneBtnView and returns true while the done button is disabled;
     * onResume schedules it and onDestroy clears its repeating flag.
     */
    DelayedTrigger doneBtnTrigger = new DelayedTrigger(new TriggerExecutor() {

        @Override
        public boolean execute() {
            renderDoneBtnView();
            return !doneBtn.isEnabled();
        }
    }, true);

    private boolean initialFlag = true;

    /**
     * Minimal entry that carries only the entry code, so phone, profile and bind flags fall back
     * to the defaults in onCreate.
     */
    public static Intent intentFor(Context context, int fromActivity) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ValidatePhoneNumActivity.class);
        intentBuilder.putExtra("extre_key_from_activity", fromActivity);
        return intentBuilder.getIntent();
    }

    public static Intent intentFor(Context context, int fromActivity, String phone, boolean fromLogin) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ValidatePhoneNumActivity.class);
        // Strips a mainland prefix so the input shows only local digits, e.g. "+86-12345" becomes
        // "12345"; other prefixes such as "44-12345" pass through unchanged.
        if (phone != null && (phone.startsWith("+86-") || phone.startsWith("86-"))) {
            phone = phone.substring(phone.indexOf("-") + 1);
        }
        intentBuilder.putExtra("kPhone", phone);
        intentBuilder.putExtra("extre_key_from_activity", fromActivity);
        intentBuilder.putExtra("extre_key_from_login", fromLogin);
        return intentBuilder.getIntent();
    }

    /**
     * Same prefix stripping as the four-argument builder, but it leaves fromLogin at its false
     * default.
     */
    public static Intent intentFor(Context context, int fromActivity, String phone) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ValidatePhoneNumActivity.class);
        if (phone != null && (phone.startsWith("+86-") || phone.startsWith("86-"))) {
            phone = phone.substring(phone.indexOf("-") + 1);
        }
        intentBuilder.putExtra("kPhone", phone);
        intentBuilder.putExtra("extre_key_from_activity", fromActivity);
        return intentBuilder.getIntent();
    }

    /**
     * Writes only fields that differ from their defaults, and onCreate reads absent ones back as
     * 0, null or gender ordinal 0; data must not be null.
     */
    public static Intent intentFor(Context context, int fromActivity, RegisterProfileData data) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ValidatePhoneNumActivity.class);
        if (data.network > 0) {
            intentBuilder.putExtra("kNetwork", data.network);
        }
        if (!StringUtils2.isBlankOrNull(data.platformName)) {
            intentBuilder.putExtra("kPlatname", data.platformName);
        }
        if (!StringUtils2.isBlankOrNull(data.nickname)) {
            intentBuilder.putExtra("kNickname", data.nickname);
        }
        if (!StringUtils2.isBlankOrNull(data.cover)) {
            intentBuilder.putExtra("kCover", data.cover);
        }
        if (data.gender != null) {
            intentBuilder.putExtra("kGender", data.gender.ordinal());
        }
        if (null != data.platform) {
            intentBuilder.putExtra("kPlatform", data.platform.toBundle());
        }
        intentBuilder.putExtra("extre_key_from_activity", fromActivity);
        return intentBuilder.getIntent();
    }

    /**
     * Used by handlePhoneBinding to reopen this screen in bind mode with entry code 3.
     */
    public static Intent intentFor(Context context, int fromActivity, boolean fromLoginBind) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ValidatePhoneNumActivity.class);
        intentBuilder.putExtra("extre_key_from_activity", fromActivity);
        intentBuilder.putExtra("extre_key_from_login_bind", fromLoginBind);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_validate_phone_num, false);

        // An intent without an entry code is treated as code 3, which requestPhoneState maps to
        // request source 2.
        fromActivity = getIntent().getIntExtra("extre_key_from_activity", 3);
        phone = getIntent().getStringExtra("kPhone");
        fromLogin = getIntent().getBooleanExtra("extre_key_from_login", false);
        fromLoginBind = getIntent().getBooleanExtra(EXTRE_KEY_FROM_LOGIN_BIND, false);
        registerProfile = new RegisterProfileData();
        registerProfile.network = getIntent().getIntExtra("kNetwork", 0);
        registerProfile.platformName = getIntent().getStringExtra("kPlatname");
        registerProfile.nickname = getIntent().getStringExtra("kNickname");
        registerProfile.cover = getIntent().getStringExtra("kCover");
        // The gender extra is the ordinal written by intentFor; when it is absent, ordinal 0
        // selects the first enum constant.
        registerProfile.gender = RegisterProfileData.Gender.values()[getIntent().getIntExtra("kGender", 0)];
        // No builder in this class sets kSmscode or kToken, so these stay null unless the starting
        // intent carries them.
        registerProfile.smsCode = getIntent().getStringExtra("kSmscode");
        registerProfile.token = getIntent().getStringExtra("kToken");
        if (getIntent().hasExtra("kPlatform")) {
            registerProfile.platform = new BindPlatformInfo(getIntent().getBundleExtra("kPlatform"));
        }
        // initViews must run first, because refreshViews dereferences the views it looks up.
        initViews();
        refreshViews();
        // 26: phone number state scene, 9: notify scene sent on back press
        NetworkState.getNetCore().addNetSceneEndListener(26, this);
        NetworkState.getNetCore().addNetSceneEndListener(9, this);
        // The exposure event is sent only for entry code 1, which is also the only code that shows
        // the title and the right header link.
        if (fromActivity == 1) {
            UmsAgent.b(this, "EVENT_MOBILE_REGISTERLOGIN_EXPOSURE");
        }
    }

    /**
     * Runs once from onCreate and again after a country is picked; it sets header visibility, the
     * displayed country code, the input text and the done button state.
     */
    private void refreshViews() {
        switch (fromActivity) {
            case 1:
                header.setRightTextVisibility(View.VISIBLE);
                header.setRightTextString(R.string.other_login_title);
                titleText.setVisibility(View.VISIBLE);
                break;
            case 2:
                header.setRightTextVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                break;
            case 3:
            case 7:
                header.setRightTextVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                break;
            default:
                header.setRightTextVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
        }

        header.getTitleView().setVisibility(View.GONE);
        String countryCode = "";
        // On the first call this stores the default country string; countryCode starts as that
        // whole string and keeps it if the string lacks "+" or ")".
        if (StringUtils2.isBlankOrNull(selectedCountry)) {
            countryCode = selectedCountry = getResources().getString(R.string.country_code_default);
        }
        // Example: "Country (+44)" gives "+44", with the plus kept for display. A non-blank
        // selection without both characters leaves countryCode empty.
        if (selectedCountry.contains("+") && selectedCountry.contains(")")) {
            countryCode =
                selectedCountry.substring(selectedCountry.indexOf("+"), selectedCountry.indexOf(")"));
        }
        countryCodeText.setText(countryCode);
        // Puts the phone extra back into the input on every call, including after a country pick.
        inputPhoneView.setText(phone);
        // Gives the button the same enabled rule that afterTextChanged applies while typing.
        if (!StringUtils2.isBlankOrNull(inputPhoneView.getText())) {
            doneBtn.setEnabled(true);
        } else {
            doneBtn.setEnabled(false);
        }
    }

    public void renderDoneBtnView() {
        switch (fromActivity) {
            case 1:
                LoginSpUtil.getSmsCodeFromPhoneRegister();
                break;
            case 2:
                LoginSpUtil.getSmsCodeFromForgetPassword();
                break;
            case 3:
                LoginSpUtil.getSmsCodeFromChangePhone();
                break;
            default:
                LoginSpUtil.getSmsCodeFromDefault();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancelling before scheduling keeps only one pending run of the trigger, however often
        // the screen resumes.
        renderDoneBtnView();
        doneBtnTrigger.cancel();
        doneBtnTrigger.schedule(1000L);
        UmsAgent.b(this, "EVENT_REGISTER_EXPOSURE");
    }

    @Override
    protected void onDestroy() {
        // Paired with the two registrations in onCreate, so end() is no longer routed to this
        // activity after it is destroyed.
        NetworkState.getNetCore().removeNetSceneEndListener(26, this);
        NetworkState.getNetCore().removeNetSceneEndListener(9, this);
        doneBtnTrigger.repeating = false;
        super.onDestroy();
    }

    @Override
    protected void handlePhoneBinding(boolean isBindPhone) {
        // A bound phone shows the string resource, returns result 101 (the same code that request
        // 100 forwards) and closes. An unbound phone opens a fresh bind-mode instance of this
        // screen.
        LogUtils.debug("[LoginActivity.loginSuccess] isBindPhone=%s", isBindPhone);

        if (isBindPhone) {
            toastShortError(getString(R.string.login_success_titile));
            setResult(101);
            finish();
        } else {
            startActivity(intentFor(this, 3, true));
        }
    }

    @Override
    protected void onNeedRegister() {
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard after the base finish so it does not linger over the screen
        // underneath.
        hideSoftKeyboard();
    }

    @Override
    protected void onRequireExtraVerify() {

    }

    @Override
    protected void showErrorDialog(String title, String body) {

    }

    /**
     * Looks up every view, styles the header and attaches all listeners; it must complete before
     * refreshViews or any input event.
     */
    private void initViews() {
        header = (Header) findViewById(R.id.header);
        countryCodeText = (TextView) findViewById(R.id.validate_phone_country_code);
        inputPhoneView = (LZInputText) findViewById(R.id.input_phone_view);
        doneBtn = (TextView) findViewById(R.id.validate_phone_done_btn);
        agreeText = (TextView) findViewById(R.id.register_text_agree);
        agreePrivacyText = (TextView) findViewById(R.id.register_text_agree_privacy);
        tipText = (TextView) findViewById(R.id.login_tip);
        titleText = (TextView) findViewById(R.id.head_tittle);

        header.setBackgroundResource(R.drawable.shape_login_btn_bg);
        header.setRightTextColor(R.color.color_000000);
        header.setRightTextSize(12);
        header.setRightTextPadding(PADDING_HORIZONTAL, PADDING_HORIZONTAL);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        header.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right header link is visible only for entry code 1; it swaps this screen for
                // the login screen opened with argument 1.
                Intent intent = LoginNavigator.createLoginIntent(ValidatePhoneNumActivity.this, 1);
        startActivity(intent);
        finish();
            }
        });

        inputPhoneView.setTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown only while the field holds text.
                if (s != null && s.length() > 0) {
                    inputPhoneView.setRightIconVisibility(View.VISIBLE);
                } else {
                    inputPhoneView.setRightIconVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides a previous validation or server error tip.
                tipText.setVisibility(View.INVISIBLE);
                if (!StringUtils2.isBlankOrNull(inputPhoneView.getText())) {
                    doneBtn.setEnabled(true);
                } else {
                    doneBtn.setEnabled(false);
                }
            }
        });

        countryCodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The current selection is passed to the picker, and request 11 returns to
                // onActivityResult, which stores the new country and calls refreshViews.
                startActivityForResult(CountryCodeActivity.intentFor(ValidatePhoneNumActivity.this,
                        selectedCountry), 11);
                overridePendingTransition(R.anim.enter_bottomtotop, 0);
            }
        });

        inputPhoneView.getLZEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false after submitting lets the editor still apply its default
                // handling of the action.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitPhone();
                }
                return false;
            }
        });

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The event is reported after submitPhone whether or not validation passed,
                    // with tab 2 for entry code 3 and 1 otherwise.
                    submitPhone();
                    if (fromActivity == 3) {
                        reportEvent("EVENT_REGISTER_GOVERIFY", 2);
                    } else {
                        reportEvent("EVENT_REGISTER_GOVERIFY", 1);
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });

        agreeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher.openPageByTwoStrings(ValidatePhoneNumActivity.this, "https://short.terms.example/agree/app.html", ValidatePhoneNumActivity.this.getString(R.string.rule_title));
            }
        });

        agreePrivacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher.openPageByTwoStrings(ValidatePhoneNumActivity.this, ThirdPartyKeys.privacyUrl, ValidatePhoneNumActivity.this.getString(R.string.rule_title));
            }
        });

        inputPhoneView.setRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and disables the done
                // button.
                inputPhoneView.setText("");
            }
        });
        inputPhoneView.setEditTextFormat(1);
        inputPhoneView.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Builds the "code-number" string sent to the server, without the plus. Example: "Country
     * (+44)" with input "7700" gives "44-7700", a blank selection gives "-7700", and a missing
     * input view gives "".
     */
    private String getPhoneWithCode() {
        String phoneWithCode;
        if (inputPhoneView == null) {
            phoneWithCode = "";
        } else {
            phoneWithCode = inputPhoneView.getText();
            String countryCode = "";
            if (!StringUtils2.isBlankOrNull(ValidatePhoneNumActivity.this.selectedCountry)) {
                countryCode = ValidatePhoneNumActivity.this.selectedCountry.substring(
                    ValidatePhoneNumActivity.this.selectedCountry.indexOf("+") + 1,
                        ValidatePhoneNumActivity.this.selectedCountry.indexOf(")"));
            }
            phoneWithCode = countryCode + "-" + phoneWithCode;
        }
        return phoneWithCode;
    }

    /**
     * A valid number starts the server check. Otherwise the tip shows an alert, the keyboard
     * returns to the field and the field gets its error background.
     */
    private void submitPhone() {
        if (isPhoneValid()) {
            requestPhoneState();
        } else {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(R.string.validate_phone_num_alert);
            showSoftKeyboard(inputPhoneView.getLZEditText());
            inputPhoneView.setErrorBackground(true);
        }
    }

    private boolean isPhoneValid() {
        String phone = inputPhoneView.getText();
        LogUtils.debug("ValidatePhoneNumActivity phone=%s,mSelectCountry=%s", phone, selectedCountry);
        String countryDefault = getResources().getString(R.string.country_code_default);
        // The default country needs exactly 11 digits, while any other country accepts any run of
        // digits, including none. matches() tests the whole string, so a space or plus fails both
        // patterns.
        Pattern patternPhone = (countryDefault.equals(selectedCountry)) ?
            Pattern.compile("\\d{11}") : Pattern.compile("\\d*");
        Matcher matcherPhone = patternPhone.matcher(phone);
        return matcherPhone.matches();
    }

    /**
     * 检测手机号码状态
     */
    private void requestPhoneState() {
        int reqFrom;
        // Maps the entry code to the request source: 1 to 1, 2 to 3, 3 and 8 to 2, 7 to 5, and
        // everything else to 1.
        switch (fromActivity) {
            case 1:
                reqFrom = 1;
                break;
            case 2:
                reqFrom = 3;
                break;
            case 3:
            case 8:
                reqFrom = 2;
                break;
            case 7:
                reqFrom = 5;
                break;
            default:
                reqFrom = 1;
        }

        // Replacing the field means end() only acts on the response to this latest request.
        phoneStateScene = new com.dorvinia.lizhifm.login.common.models.scene.PhoneNumStateScene(getPhoneWithCode(), reqFrom);
        NetworkState.getNetCore().send(phoneStateScene);
        // Cancelling the progress dialog aborts exactly this request; end() dismisses the dialog
        // when the response arrives.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(phoneStateScene);
            }
        });
    }

    @Override
    public void onBackPressed() {
        SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
        // Without a session store, the screen falls back to normal back handling.
        if (sessionDbHelper == null) {
            super.onBackPressed();
            return;
        }
        // 48: full account info
        if (fromLoginBind && sessionDbHelper.isLoggedIn()
                && StringUtils2.isBlankOrNull((String) sessionDbHelper.getValue2(48))) {
            // In bind mode while logged in and with value 48 blank, the screen stays open and a
            // notify request is sent; end() case 9 then opens the nav bar.
            sendNotifyScene();
        } else {
            super.onBackPressed();
        }
    }

    private void sendNotifyScene() {
        // The final local lets the cancel runnable reach this particular request.
        final DelayedNotifyScene scene = new DelayedNotifyScene();
        NetworkState.getNetCore().send(scene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (null != scene) {
                    NetworkState.getNetCore().cancel(scene);
                }
            }
        });
    }

    private void showPhoneUsedAlert() {
        String phoneWithCode;
        if (inputPhoneView == null) {
            phoneWithCode = "";
        } else {
            // The message shows the raw input without the country code.
            phoneWithCode = inputPhoneView.getText();
        }
        showAlertDialog(getResources().getString(R.string.tips),
                String.format(getResources().getString(R.string.check_code_phone_used_please_re_input), phoneWithCode));

    }

    private void showLoginPrompt() {
        // Declining only closes the dialog. Accepting logs out locally and opens login prefilled
        // with "code-number"; its result 101 is forwarded by onActivityResult case 100.
        showPosiNaviDialog(getResources().getString(R.string.tips),
                getResources().getString(R.string.check_code_phone_used_should_login),
                getResources().getString(R.string.check_code_phone_used_should_login_no),
                getResources().getString(R.string.check_code_phone_used_should_login_yes), new Runnable() {
                    @Override
                    public void run() {
                        cleanSessionInfo();
                    startActivityForResult(LoginActivity.intentForWithPhoneNum(ValidatePhoneNumActivity.this, getPhoneWithCode()),
                                100);
                    }
                });
    }

    /**
     * Logs out the session store, clears the active account, blanks the cached account's session
     * and uid when one exists, then resets the player and logger user ids to 0.
     */
    public static void cleanSessionInfo() {
        SessionDbHolder.getSessionDb().logout();
        ServiceLocator.HostServices.hostModule.clearActivedAccount();
        LogUtils.debug("need to clear acc info");
        LZAccInfo info = ServiceLocator.HostServices.hostModule.getAccinfo();
        if (info != null) {
            info.setSession("");
            info.setUid(0L);
        }
        ServiceLocator.HostServices.hostModule.resetPlayerUid(0L);
        LzLogger.setUserId(0L);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.debug("onActivityResult requestCode=%s,resultCode=%s", requestCode, resultCode);
        // Handles request 11 from the country picker, 100 from login and 101 from the SMS check;
        // request 3 gets the same OK forwarding as 101.
        switch (requestCode) {
            case 3:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Data is forwarded when present so the caller receives the child screen's
                        // extras.
                        if (data != null) {
                            setResult(Activity.RESULT_OK, data);
                        } else {
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                        break;
                }
                break;
            case 11:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            selectedCountry = data.getStringExtra("country");
                            LogUtils.debug("ValidatePhoneNumActivity mSelectCountry=%s", selectedCountry);
                            refreshViews();
                        }
                        break;
                }
                break;
            case 100:
                switch (resultCode) {
                    // Only result 101 from login is forwarded; any other result leaves this screen
                    // open.
                    case 101:
                        setResult(101);
                        finish();
                        break;
                }
                break;
            case 101:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (data != null) {
                            setResult(Activity.RESULT_OK, data);
                        } else {
                            setResult(Activity.RESULT_OK);
                        }
                        finish();
                        break;
                    // Result 2 from the SMS check has three outcomes, depending on bind mode,
                    // fromLogin and whether a session exists.
                    case 2:
                        SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
                        LogUtils.debug("onActivityResult RESULT_GOTO_LOGIN isFromLoginBindPhone=%s , hasSession=%s", fromLoginBind, sessionDbHelper.isLoggedIn());
                        if (fromLoginBind && sessionDbHelper.isLoggedIn()) {
                            // 2004: has full account
                            sessionDbHelper.setValue2(2004, true);
                            // In bind mode with a session, the screen posts ToggleState(true) and
                            // opens the nav bar without finishing itself.
                            EventBus.getDefault().post(new ToggleState(true));
                            RouteLauncher.openLZPaiNavBar(this);
                        } else if (fromLogin || sessionDbHelper.isLoggedIn()) {
                            // When the flow came from login or is now logged in, the screen
                            // returns OK, with data when there is any, and closes.
                            if (data != null) {
                                setResult(Activity.RESULT_OK, data);
                            } else {
                                setResult(Activity.RESULT_OK);
                            }
                            finish();
                        } else {
                            // Otherwise it opens login with the phone from the result, or an empty
                            // string when there is no data; that result returns through request
                            // 100.
                            String phone = data != null ? data.getStringExtra("kPhone") : "";
                        startActivityForResult(LoginActivity.intentForWithPhoneNum(this, phone), 100);
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("ValidatePhoneNumActivity end errType=%s,errCode=%s,scene=%s", errType, errCode, scene.getCmdId());
        // The base handling runs first, before this screen reacts to either command.
        super.end(errType, errCode, errMsg, scene);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 9:
                    dismissProgressDialog();
                    // Success here, and in case 26, means errType 0 or 4 together with errCode
                    // below 246.
                    if (errType == 0 || errType == 4) {
                        if (errCode < 246) {
                            SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
                            boolean hasSession = sessionDbHelper.isLoggedIn();
                            if (hasSession && fromLoginBind) {
                                ServiceLocator.HostServices.hostModule.logout();
                                ToastUtils.showLongToast(ValidatePhoneNumActivity.this, getString(R.string.settings_logout_success_title));
                                LoginSpUtil.clearLoginInfo(this);
                            }
                        }
                    }
                    // The nav bar opens whether or not the notify request succeeded or the logout
                    // ran.
                    RouteLauncher.openLZPaiNavBar(this);
                    break;
                case 26:
                    // Responses to older phone-state requests are ignored and leave the dialog as
                    // it is.
                    if (scene == phoneStateScene) {
                        dismissProgressDialog();
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene scene2 = (com.dorvinia.lizhifm.login.common.models.scene2.PhoneNumStateScene) phoneStateScene.reqResp.getResponse();
                            // Without a parsed response, end() returns with the dialog already
                            // dismissed and no further action.
                            if (scene2.response == null) {
                                return;
                            }
                            String phoneWithCode = getPhoneWithCode();
                            String phoneNum = phoneWithCode;
                            if (!StringUtils2.isBlankOrNull(phoneWithCode)) {
                                // phoneNum is the number without its code, e.g. "44-7700" becomes
                                // "7700"; only the find-password dialog message uses it.
                                phoneNum = phoneWithCode.substring(phoneWithCode.indexOf("-") + 1);
                            }
                            int rcode = scene2.response.getRcode();
                            LogUtils.debug("ValidatePhoneNumActivity end REQUEST_PHONE_NUM_STATE rcode=%s , mFromActivity=%s", rcode, fromActivity);
                            // Routing depends on the server's rcode and, for 0 and 1, also on
                            // fromActivity.
                            switch (rcode) {
                                case 0:
                                    if (scene2.response.hasKey()) {
                                        // A key in the response is stored in the static field
                                        // before the next screen starts.
                                        LizhiSecret.LiZhiSecretKey = scene2.response.getKey();
                                    }
                                    boolean isChinanNumber;
                                    switch (fromActivity) {
                                        case 2:
                                            // For entry code 2, a two-button dialog is shown;
                                            // confirming returns OK with kPhone set to
                                            // "code-number" and kFrom set to true, then closes.
                                            new CommonDialogBuilder(this, CommonDialog.showTwoButtonDialog(this,
                                                    getString(R.string.phone_find_password_register_title),
                                                    String.format(getString(R.string.phone_find_password_register_msg), phoneNum),
                                                    getString(R.string.cancel),
                                                    null,
                                                    getString(R.string.register_title),
                                                    new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            setResult(Activity.RESULT_OK, new Intent()
                                                                    .putExtra("kPhone", getPhoneWithCode())
                                                                    .putExtra("kFrom", true));
                                                            finish();
                                                        }
                                                    })).show();
                                            break;
                                        case 5:
                                            LogUtils.debug("ValidatePhoneNumActivity end REQUEST_PHONE_NUM_STATE , REQUEST_FROM_OTHER_REGISTER");
                                            // isChinanNumber is true only when the selection
                                            // equals the default resource string; selectedCountry
                                            // is non-null here because refreshViews already ran.
                                            isChinanNumber = selectedCountry.equals(getResources().getString(R.string.country_code_default));
                                            LogUtils.error("ValidatePhoneNumActivity china=%s,mSelectCountry=%s", isChinanNumber, selectedCountry);
                                            // Entry code 5 also passes registerProfile to the SMS
                                            // check; its result returns through request 101.
                                            startActivityForResult(
                                                    CheckSMSCodeActivity.intentFor(this, getPhoneWithCode(), isChinanNumber, fromActivity, registerProfile),
                                                    101);
                                            break;
                                        default:
                                            LogUtils.debug("ValidatePhoneNumActivity end REQUEST_PHONE_NUM_STATE , default");
                                            isChinanNumber =
                                                selectedCountry.equals(getResources().getString(R.string.country_code_default));
                                            LogUtils.error("ValidatePhoneNumActivity china=%s,mSelectCountry=%s", isChinanNumber, selectedCountry);
                                        startActivityForResult(
                                                    CheckSMSCodeActivity.intentFor(this, getPhoneWithCode(), isChinanNumber, fromActivity),
                                                    101);
                                            break;
                                    }
                                    break;
                                case 1:
                                    if (scene2.response.hasKey()) {
                                        LizhiSecret.LiZhiSecretKey = scene2.response.getKey();
                                        LogUtils.debug("ValidatePhoneNumActivity end LiZhiSecretKey received");
                                    }

                                    // For rcode 1, entry code 1 goes to login, 2 goes to the SMS
                                    // check, 5 and 8 get the login prompt, and all other codes get
                                    // the phone-in-use alert.
                                    switch (fromActivity) {
                                        case 1:
                                            startActivityForResult(LoginActivity.intentForWithPhoneNum(this, getPhoneWithCode()), 100);
                                            break;
                                        case 2:
                                            isChinanNumber = selectedCountry.equals(getResources().getString(R.string.country_code_default));
                                            LogUtils.error("ValidatePhoneNumActivity china=%s,mSelectCountry=%s", isChinanNumber, selectedCountry);
                                        startActivityForResult(CheckSMSCodeActivity.intentFor(this, getPhoneWithCode(), isChinanNumber, fromActivity),
                                                    101);
                                            break;
                                        case 5:
                                            showLoginPrompt();
                                            break;
                                        case 8:
                                            showLoginPrompt();
                                            break;
                                        default:
                                            showPhoneUsedAlert();
                                    }
                                    break;
                                case 2:
                                    // For rcode 2, the tip shows a number error and the keyboard
                                    // returns, but the field keeps its normal background, unlike
                                    // local validation failures.
                                    tipText.setText(R.string.validate_phone_number_error);
                                    tipText.setVisibility(View.VISIBLE);
                                    showSoftKeyboard(inputPhoneView.getLZEditText());
                                    break;
                                case 3:
                                    // For rcode 3, the server's message is toasted when present;
                                    // rcodes not listed here produce no visible action.
                                    if (scene2.response.hasErrorMsg()) {
                                        toastError(scene2.response.getErrorMsg());
                                    }
                                    break;
                            }
                        } else {
                            // Failed requests are left to defaultEnd, and end() returns without
                            // further handling.
                            defaultEnd(errType, errCode, errMsg, scene);
                            return;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends the event with a JSON payload such as {"tab":2} for click 2; any failure is logged and
     * swallowed.
     */
    private void reportEvent(String s, int click) {
        try {
            JSONObject object = new JSONObject();
            object.put("tab", click);
            UmsAgent.a(this, s, object.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
