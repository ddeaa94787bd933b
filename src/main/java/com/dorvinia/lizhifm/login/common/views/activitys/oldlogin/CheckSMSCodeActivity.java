/*
 * Drives the screen where a user types the SMS code sent to a phone number and, for some flows, a
 * new password. Whichever flow opened it is carried in the extra read into fromActivity. That
 * value picks the layout, the send-code type and what a correct code leads to: registration
 * profile, bind phone, set password or a follow-up check. Sends go through NetworkState's net
 * core, and each reply comes back into end(), which matches the reply to the scene field that
 * started it. Two DelayedTriggers run one-second countdowns for the SMS resend button and the
 * voice-code button. EventBus events and onActivityResult carry on the flow after other screens
 * finish.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.flag.NamedFlag;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.model.ValueHolder;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.models.bean.RegisterProfileData;
import com.dorvinia.lizhifm.login.common.models.scene2.SendVoiceVerifyCodeScene;

import com.dorvinia.lizhifm.login.common.models.scene2.SendSmsCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene.SendSMSCodeScene;
import com.dorvinia.lizhifm.login.common.models.scene.VoiceVerifyCodeScene;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.scene.LoginSceneManager;
import com.dorvinia.lizhifm.login.common.views.activitys.CheckNewPhoneNumActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZEditText;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.model.BindPlatformInfo;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.util.HttpRedirectUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/CheckSMSCodeActivity")
@NBSInstrumented
public class CheckSMSCodeActivity extends BaseActivity implements ITNetSceneEnd {

    /**
     * Flow identifiers passed as fromActivity by intentFor; onCreate falls back to
     * REQUEST_FROM_BIND_PHONE when the extra is absent, and initViewState, requestSmsCode and
     * end() switch on them.
     */
    public static final int REQUEST_FROM_PHONE_REGISTER = 1;
    public static final int REQUEST_FROM_FORGET_PASSWORD = 2;
    public static final int REQUEST_FROM_BIND_PHONE = 3;
    public static final int REQUEST_FROM_OTHER_REGISTER = 5;
    public static final int REQUEST_FROM_SET_PASSWORD = 6;
    public static final int REQUEST_FROM_CHECK_ORIGINAL_PHONE = 7;
    public static final int REQUEST_FROM_BIND_PHONE_FOR_OLD_USER = 8;
    /**
     * RETURN_FROM_REGISTER_PROFILE is the request code for RegisterProfileActivity, and
     * RESULT_GOTO_SEND_SMS is a result that activity can return to ask for a fresh code.
     */
    public static final int REQUEST_CODE_FROM_VALIDATE_PHONE = 101;
    public static final int RETURN_FROM_REGISTER_PROFILE = 102;
    public static final int RESULT_GOTO_SEND_SMS = 103;
    /**
     * Resend countdown lengths in seconds; renderDoneButton multiplies them by 1000 to compare
     * with elapsed milliseconds.
     */
    public static final int CHECK_TIME_OUT_FOR_CHINA = 60;
    public static final int CHECK_TIME_OUT_FOR_OVERSEAS = 120;

    private final int STEP_IDLE = 0;
    private final int STEP_SENDING = 1;
    private final int STEP_VERIFYING = 2;
    private final int STEP_DONE = 3;

    private Header header;
    private TextView phoneNumText;
    private LZInputText codeInput;
    private LZEditText passwordInput;
    private TextView loginTipText;
    private RelativeLayout passwordLayout;
    private TextView showPasswordText;
    /**
     * Tracks whether the password is currently shown as plain text; flipped by the show-password
     * toggle.
     */
    private boolean passwordVisible;

    private ShapeTextView doneButton;

    /**
     * Each scene field holds the most recent request of its kind, so end() can tell its own reply
     * from others with the same command id and the progress-dialog cancel callbacks can cancel the
     * right request.
     */
    private com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene checkSmsCodeScene;
    private SyncScene syncScene;
    private com.dorvinia.lizhifm.login.common.models.scene.SetPwdScene setPwdScene;
    private SendSMSCodeScene sendSmsCodeScene;
    private com.dorvinia.lizhifm.login.common.models.network.scene.BindPhoneNumberScene bindPhoneNumberScene;
    private VoiceVerifyCodeScene voiceVerifyScene;

    /**
     * Boxed but always set in onCreate before either countdown is scheduled, so the triggers never
     * unbox a null.
     */
    private Boolean fromChina;
    private String phoneNumber;
    private int fromActivity;
    /**
     * Set by renderDoneButton when the restored countdown has already run out, so the next resend
     * state shows the get-code label once instead of the retry label.
     */
    private boolean codeTimeExpired = false;
    public NBSTraceUnit _nbs_trace;

    /**
     * Builds the launch intent; the extra keys must match the ones onCreate reads back.
     */
    public static Intent intentFor(Context context, String phoneNumber, boolean fromChina, int fromActivity) {
        LogUtils.debug("CheckSMSCodeActivity intentFor phoneNumber=%s,china=%s,fromActivity=%s", phoneNumber, fromChina, fromActivity);
        IntentBuilder builder = new IntentBuilder(context, CheckSMSCodeActivity.class);
        builder.putExtra("extre_key_phone_number", phoneNumber);
        builder.putExtra("extre_key_from_china", fromChina);
        builder.putExtra("extre_key_from_activity", fromActivity);
        return builder.getIntent();
    }

    /**
     * Same as the short form, but also packs registration profile data for
     * REQUEST_FROM_OTHER_REGISTER; profileData must not be null.
     */
    public static Intent intentFor(Context context, String phoneNumber, boolean fromChina, int fromActivity, RegisterProfileData profileData) {
        IntentBuilder builder = new IntentBuilder(context, CheckSMSCodeActivity.class);
        // Only set fields are written, so onCreate's defaults apply to the rest (network 0, gender
        // ordinal 0).
        if (profileData.network > 0) {
            builder.putExtra("kNetwork", profileData.network);
        }
        if (!StringUtils2.isBlankOrNull(profileData.platformName)) {
            builder.putExtra("kPlatname", profileData.platformName);
        }
        if (!StringUtils2.isBlankOrNull(profileData.nickname)) {
            builder.putExtra("kNickname", profileData.nickname);
        }
        if (!StringUtils2.isBlankOrNull(profileData.cover)) {
            builder.putExtra("kCover", profileData.cover);
        }
        if (profileData.gender != null) {
            builder.putExtra("kGender", profileData.gender.ordinal());
        }
        if (profileData.platform != null) {
            // BindPlatformInfo travels as a Bundle and is rebuilt from it in onCreate.
            builder.putExtra("kPlatform", profileData.platform.toBundle());
        }
        builder.putExtra("extre_key_phone_number", phoneNumber);
        builder.putExtra("extre_key_from_china", fromChina);
        builder.putExtra("extre_key_from_activity", fromActivity);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_sms_code, false);
        phoneNumber = getIntent().getStringExtra("extre_key_phone_number");
        fromChina = getIntent().getBooleanExtra("extre_key_from_china", false);
        // Both countdowns start at 60 seconds for a China number and 120 otherwise; initViewState
        // renders this value right away.
        checkLeftTime = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
        voiceLeftTime = fromChina ? 60 : 120;
        fromActivity = getIntent().getIntExtra("extre_key_from_activity", REQUEST_FROM_BIND_PHONE);
        profileData = new RegisterProfileData();
        profileData.network = getIntent().getIntExtra("kNetwork", 0);
        profileData.platformName = getIntent().getStringExtra("kPlatname");
        profileData.nickname = getIntent().getStringExtra("kNickname");
        profileData.cover = getIntent().getStringExtra("kCover");
        // A missing kGender extra maps to index 0, the first Gender constant.
        profileData.gender = RegisterProfileData.Gender.values()[getIntent().getIntExtra("kGender", 0)];
        // Reads kSmscode into signature and kToken into password, exactly as stored; neither
        // intentFor writes these keys.
        profileData.signature = getIntent().getStringExtra("kSmscode");
        profileData.password = getIntent().getStringExtra("kToken");
        if (getIntent().hasExtra("kPlatform")) {
            profileData.platform = new BindPlatformInfo(getIntent().getBundleExtra("kPlatform"));
        }
        LogUtils.error("CheckSMSCodeActivity mPhoneNumber=%s,mFromActivity=%s", phoneNumber, fromActivity);
        initViews();
        initViewState();
        initHeader();
        // false here means that under REQUEST_FROM_CHECK_ORIGINAL_PHONE no new code is sent on
        // open; renderDoneButton already resumed the earlier countdown.
        requestSmsCode(false);
        NetworkState.getNetCore().addNetSceneEndListener(28, this);
        NetworkState.getNetCore().addNetSceneEndListener(27, this);
        NetworkState.getNetCore().addNetSceneEndListener(18, this);
        NetworkState.getNetCore().addNetSceneEndListener(98, this);
        NetworkState.getNetCore().addNetSceneEndListener(29, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());//Activity生命周期
        super.onResume();
        codeInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeInput, InputMethodManager.SHOW_FORCED);
    }

    @Override
    protected void onDestroy() {
        NetworkState.getNetCore().removeNetSceneEndListener(28, this);
        NetworkState.getNetCore().removeNetSceneEndListener(27, this);
        NetworkState.getNetCore().removeNetSceneEndListener(18, this);
        NetworkState.getNetCore().removeNetSceneEndListener(98, this);
        NetworkState.getNetCore().removeNetSceneEndListener(29, this);
        checkTimeTrigger.cancel();
        voiceTimeTrigger.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Looks up the views and wires their listeners. The errorType checks in the listeners make
     * each tip clear only when the user edits the field it refers to.
     */
    private void initViews() {
        header = (Header) findViewById(R.id.header);
        phoneNumText = (TextView) findViewById(R.id.check_code_phone_num);
        codeInput = (LZInputText) findViewById(R.id.check_code_text);
        passwordInput = (LZEditText) findViewById(R.id.check_code_password);
        passwordLayout = (RelativeLayout) findViewById(R.id.check_code_password_layout);
        showPasswordText = (TextView) findViewById(R.id.txt_show_psw);
        doneButton = (ShapeTextView) findViewById(R.id.check_code_done_btn);
        codeTimeButton = (ShapeTextView) findViewById(R.id.check_code_time);
        loginTipText = (TextView) findViewById(R.id.login_tip);
        voiceButton = (ShapeTextView) findViewById(R.id.check_code_voice);
        changePhoneText = (TextView) findViewById(R.id.tv_changed_phone);
        voiceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);//统计单击
                // Starts the voice countdown before the request goes out; the button stays
                // disabled until the countdown resets.
                voiceTimeTrigger.schedule(1000l);
                if (errorType == 3) {
                    loginTipText.setVisibility(View.INVISIBLE);
                }
                requestVoiceCode();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        changePhoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);//统计单击
                checkOftenUseDevice();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // onCreate calls initHeader after this method, and it sets another left-button listener on
        // the same header.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);//统计单击
                showPosiNaviDialog(
                        getString(R.string.warm_tips),
                        getString(R.string.check_code_back_content),
                        getString(R.string.check_code_back_cancel),
                        getString(R.string.check_code_back_exit),
                        new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        codeInput.getLZEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Returning false lets the IME's own Done handling run as well as submitCode.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitCode();
                }
                return false;
            }
        });
        codeInput.getLZEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // errorType 0 means the tip is about the code, so typing in the code field hides
                // it; tips about the password or a timeout stay.
                if (errorType == 0) {
                    loginTipText.setVisibility(View.INVISIBLE);
                }
            }
        });
        codeInput.getLZEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);//统计单击
                submitCode();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        showPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);//统计单击
                // Toggles between masked and plain input. After setInputType the cursor is put
                // back at the end of the trimmed text, so it does not jump while the user is
                // typing.
                if (passwordVisible) {
                    passwordVisible = false;
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (!StringUtils2.isBlankOrNull(getPasswordText())) {
                        String stringEdit = getPasswordText();
                        passwordInput.setSelection(stringEdit.length());
                    }
                    showPasswordText.setText(R.string.ic_hide_password);
                } else {
                    passwordVisible = true;
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (!StringUtils2.isBlankOrNull(getPasswordText())) {
                        String stringEdit = getPasswordText();
                        passwordInput.setSelection(stringEdit.length());
                    }
                    showPasswordText.setText(R.string.ic_display_password);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        codeTimeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);//统计单击
                requestSmsCode(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Dims the show-password label while the password field has no focus.
                    showPasswordText.setTextColor(getResources().getColor(R.color.color_66625b));
                } else {
                    showPasswordText.setTextColor(getResources().getColor(R.color.color_8066625b));
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The show-password label is only visible while the field has text.
                if (s != null && s.length() > 0) {
                    showPasswordText.setVisibility(View.VISIBLE);
                } else {
                    showPasswordText.setVisibility(View.GONE);
                }
                // Puts back the normal underline, undoing the red one that submitCode or a
                // set-password error applies.
                passwordInput.setBackgroundResource(R.drawable.login_ed_underline_selector_000000);
                if (errorType == 1) {
                    loginTipText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Logs an exposure event only for the phone-registration flow.
        if (fromActivity == REQUEST_FROM_PHONE_REGISTER) {
            UmsAgent.b(this, "EVENT_MOBILE_REGISTER_EXPOSURE");
        }
    }

    /**
     * Styles the header and gives its right text the register-help link. Its left-button listener
     * calls onBackPressed.
     */
    private void initHeader() {
        header.setBackgroundResource(R.drawable.shape_login_btn_bg);
        header.setRightTextColor(R.color.color_000000);
        header.setRightTextSize(12);
        header.setRightTextString(R.string.register_help_title);
        header.setRightTextVisibility(View.VISIBLE);
        header.setRightTextPadding(DensityUtils2.dpToPx(12f), DensityUtils2.dpToPx(12f));
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);//统计单击
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);//统计单击
                startActivity(RegisterHelpActivity.intentFor(CheckSMSCodeActivity.this));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Sets up the layout for the current flow. guideStatus stays -1 unless a session is logged in,
     * and in that case comes from the session store.
     */
    private void initViewState() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        int guideStatus = -1;
        if (sessionDBHelper.isLoggedIn()) {
            guideStatus = sessionDBHelper.getValueOrDefault(22, Integer.valueOf(-1)).intValue();
        }
        header.getTitleView().setVisibility(View.GONE);
        phoneNumText.setText(String.format(getResources().getString(R.string.check_code_phone_num), StringUtils2.maskPhoneNumber(phoneNumber)));
        // Shows the starting seconds with the resend button disabled; the first tick of
        // checkTimeTrigger counts down from here.
        renderTimeView(checkLeftTime, false);

        switch (fromActivity) {
            case REQUEST_FROM_PHONE_REGISTER:
                passwordLayout.setVisibility(View.VISIBLE);
                doneButton.setText(getResources().getString(R.string.check_code_done));
                break;
            case REQUEST_FROM_FORGET_PASSWORD:
                passwordLayout.setVisibility(View.VISIBLE);
                doneButton.setText(getResources().getString(R.string.confirm));
                passwordInput.setHint(getResources().getString(R.string.changepassword_new));
                updateChangePhoneVisibility();
                break;
            case REQUEST_FROM_BIND_PHONE:
                // For the bind flow, guide status 0 or 19 hides the password row. That leaves the
                // password blank, so end() takes the bind-phone path rather than set-password. A
                // logged-out session gives -1, which keeps the row.
                if (guideStatus == 0 || guideStatus == 19) {
                    passwordLayout.setVisibility(View.GONE);
                    doneButton.setText(getResources().getString(R.string.confirm));
                } else {
                    doneButton.setText(getResources().getString(R.string.confirm));
                    passwordLayout.setVisibility(View.VISIBLE);
                }
                break;
            case REQUEST_FROM_SET_PASSWORD:
                passwordLayout.setVisibility(View.VISIBLE);
                doneButton.setText(getResources().getString(R.string.confirm));
                break;
            case REQUEST_FROM_CHECK_ORIGINAL_PHONE:
                passwordLayout.setVisibility(View.GONE);
                doneButton.setText(getResources().getString(R.string.confirm));
                phoneNumText.setText(String.format(getResources().getString(R.string.check_code_phone_now_num), StringUtils2.maskPhoneNumber(phoneNumber)));
                // This flow does not send a code on open, so the countdown is resumed from the
                // send time saved earlier.
                renderDoneButton();
                break;
        }
    }

    /**
     * Restores the resend countdown from the "flag,millis" string that requestSmsCode saved for
     * the original-phone flow. For example, "1,T" read at T+45000 gives a 60000 ms timeout and 15
     * seconds left. If nothing is saved, the send time stays 0, the elapsed time is huge and the
     * button is enabled at once.
     */
    private void renderDoneButton() {
        long lastSmsCodeSendTime = 0;
        // This local fromChina comes from the saved string and hides the field of the same name.
        boolean fromChina = false;
        long runTime = 0;
        String smsCodeFromOriginalPhone = LoginSpUtil.getSmsCodeFromOriginalPhone();
        if (!StringUtils2.isBlankOrNull(smsCodeFromOriginalPhone) && smsCodeFromOriginalPhone.contains(",")) {
            String[] split = smsCodeFromOriginalPhone.split(",");
            fromChina = Integer.parseInt(split[0]) == 1;
            lastSmsCodeSendTime = Long.parseLong(split[1]);
        }
        runTime = System.currentTimeMillis() - lastSmsCodeSendTime;
        long checkTimeOut = fromChina ? (long) CHECK_TIME_OUT_FOR_CHINA * 1000 : (long) CHECK_TIME_OUT_FOR_OVERSEAS * 1000;
        LogUtils.debug("checkTime renderDoneBtnView mFromActivity=%s,lastSmsCodeSendTime=%s,runTime=%s,fromChina=%s", fromActivity, lastSmsCodeSendTime, runTime, fromChina);
        if (runTime >= checkTimeOut) {
            // 此时不再倒计时，显示获取验证码，点击后可再次重发
            checkLeftTime = 0;
            codeTimeButton.setText(getResources().getString(R.string.bind_get_verify_code));
            codeTimeButton.setEnabled(true);
            codeTimeExpired = true;
        } else {
            codeTimeButton.setEnabled(false);
            // 若未超时，启动倒计时（从记录的时候开始计算）
            checkLeftTime = (int) ((checkTimeOut - runTime) / 1000);
            codeTimeButton.setText(String.format(getResources().getString(R.string.check_code_time), String.valueOf(checkLeftTime)));
            checkTimeTrigger.schedule(1000L);
            codeTimeExpired = false;
        }
    }

    // 倒计时
    DelayedTrigger checkTimeTrigger = new DelayedTrigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            if (checkLeftTime-- > 0) {
                renderTimeView(checkLeftTime, false);
                return true;
            } else {
                // 重新开始计时
                checkLeftTime = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
                renderTimeView(checkLeftTime, true);
                return false;
            }
        }
    }, true);

    /**
     * canResend decides both the label and whether the button can be tapped. codeTimeExpired swaps
     * the retry label for the get-code label the first time only, then is cleared.
     */
    private void renderTimeView(int checkLeftTime, boolean canResend) {
        LogUtils.debug("renderTimeView leftTime=%s", checkLeftTime);
        if (canResend) {
            codeTimeButton.setText(getResources().getString(R.string.check_code_time_retry));
            if(codeTimeExpired){
                codeTimeButton.setText(getResources().getString(R.string.bind_get_verify_code));
                codeTimeExpired = false;
            }
        } else {
            codeTimeButton.setText(String.format(getResources().getString(R.string.check_code_time), String.valueOf(checkLeftTime)));
        }
        codeTimeButton.setEnabled(canResend);
    }

    /**
     * Seconds left on the SMS resend countdown, shared by onCreate, renderDoneButton,
     * requestSmsCode and checkTimeTrigger.
     */
    private int checkLeftTime;
    private ShapeTextView codeTimeButton;

    ///语音验证码
    private ShapeTextView voiceButton;
    private TextView changePhoneText;
    /**
     * Seconds left on the voice-code countdown; set in onCreate and reset by voiceTimeTrigger when
     * it reaches zero.
     */
    private int voiceLeftTime;
    /**
     * Same counting scheme as checkTimeTrigger, but for the voice-code button, with the same 60 or
     * 120 second length.
     */
    DelayedTrigger voiceTimeTrigger = new DelayedTrigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            if (voiceLeftTime-- > 0) {
                renderVoiceView(voiceLeftTime, false);
                return true;
            } else {
                // 重新开始计时
                voiceLeftTime = fromChina ? 60 : 120;
                renderVoiceView(voiceLeftTime, true);
                return false;
            }
        }
    }, true);

    /**
     * The parameter name shadows the checkLeftTime field; the value shown here is always
     * voiceLeftTime.
     */
    private void renderVoiceView(int checkLeftTime, boolean canResend) {
        if (canResend) {
            voiceButton.setText(getResources().getString(R.string.check_code_voice));
        } else {
            voiceButton.setText(String.format(getResources().getString(R.string.check_code_voice_by_time), String.valueOf(checkLeftTime)));
        }
        voiceButton.setEnabled(canResend);
    }

    /**
     * Shows the changed-phone link only when the config extra is the string "1". A missing or
     * non-string value is treated as 1, so the link shows by default.
     */
    private void updateChangePhoneVisibility() {
        Object o = AppConfig.getInstance().getExtra(3003);
        LogUtils.debug("CheckSMSCodeActivity  changePhoneSwitch = " + o);
        Integer phoneChangeSwitch;
        if (o != null && o instanceof String) {
            phoneChangeSwitch = Integer.valueOf((String) o);
        } else {
            phoneChangeSwitch = 1;
        }
        if (phoneChangeSwitch == 1) {
            changePhoneText.setVisibility(View.VISIBLE);
        } else {
            changePhoneText.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server about often-used devices for this number before letting the user change
     * phone. The request is tied to the activity's DESTROY event, shows a progress dialog on
     * subscribe and dismisses it on both success and failure.
     */
    private void checkOftenUseDevice() {
        LoginSceneManager.getInstance().getOftenUseDevices(phoneNumber)
                .bindActivity(CheckSMSCodeActivity.this, ActivityEvent.DESTROY)
                .execute()
                .doOnSubscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        showLoading((Disposable) o);
                    }

                    public void showLoading(Disposable disposable) throws Exception {
                        showProgressDialog("", true, null);
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice>>() {
                    @Override
                    public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponseOftenUseDevice> result) {
                        LogUtils.debug("CheckCurrentPhoneNumActivity sendITRequestOftenUseDeviceScene success");
                        dismissProgressDialog();
                        LZActiveBusinessPtlbuf.ResponseOftenUseDevice responseOftenUseDevice = ((com.dorvinia.lizhifm.login.common.models.scene2.OftenUseDeviceScene) ((com.dorvinia.lizhifm.login.common.models.scene.OftenUseDeviceScene) result.scene).reqResp.getResponse()).oftenUseDeviceResponse;
                        switch (responseOftenUseDevice.getRcode()) {
                            case 0:
                                String oftenuse = "";
                                SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                                boolean isLogin = sessionDBHelper.isLoggedIn();
                                if (!isLogin) {
                                    oftenuse = phoneNumber;
                                }
                                // The field keeps its previous value when the reply has no flag,
                                // and onPhoneRiskResultEvent later reads it.
                                if (responseOftenUseDevice.hasIsOftenUse()) {
                                    oftenUseState = responseOftenUseDevice.getIsOftenUse();
                                }
                                // A risk page takes priority over the normal flow when the switch
                                // is 1 and a URL is present.
                                if (responseOftenUseDevice.hasDangerSwitch()
                                        && responseOftenUseDevice.getDangerSwitch() == 1
                                        && responseOftenUseDevice.hasDangerUrl()) {
                                    String dangerUrl = responseOftenUseDevice.getDangerUrl();
                                    // The phone is appended as a query parameter. It is joined
                                    // with "&" only when the URL already has a query;
                                    // otherwise "?" starts the query.
                                    if (dangerUrl.contains("?")) {
                                        dangerUrl += "&phone=";
                                    } else {
                                        dangerUrl += "?phone=";
                                    }
                                    // The URL gets the number appended and goes through
                                    // HttpRedirectUtils before RouteLauncher opens it.
                                    RouteLauncher.openPageByLongStringFlags(CheckSMSCodeActivity.this, 0L, HttpRedirectUtils.applyUrlRedirects(dangerUrl + phoneNumber), true, false, false, "");
                                } else if (oftenUseState == 1) {
                                    // Mode 1 for an often-used device and 3 otherwise;
                                    // onPhoneRiskResultEvent uses the same mapping.
                                    startActivity(CheckNewPhoneNumActivity.intentFor(CheckSMSCodeActivity.this, phoneNumber, 1, null));
                                } else {
                                    startActivity(CheckNewPhoneNumActivity.intentFor(CheckSMSCodeActivity.this, phoneNumber, 3, null));
                                }
                                reportChangedNumberClick(oftenUseState);
                                break;
                            // rcode 1 has no UI response.
                            case 1:
                                break;
                            case 2: // 该用户已经发起了申请
                                showAlertDialog(getResources().getString(R.string.tips), getResources().getString(R.string.change_phone_has_in_progress));
                                break;
                            case 3: // 手机号不存在数据库里
                                if (responseOftenUseDevice.hasPrompt()) {
                                    ToastUtils.showShortToast(CheckSMSCodeActivity.this, responseOftenUseDevice.getPrompt().getMsg());
                                } else {
                                    ToastUtils.showLongToast(CheckSMSCodeActivity.this, getString(R.string.find_psw_has_not_register_and_confirm));
                                }
                                break;
                            default:
                                if (responseOftenUseDevice.hasPrompt()) {
                                    ToastUtils.showShortToast(CheckSMSCodeActivity.this, responseOftenUseDevice.getPrompt().getMsg());
                                } else {
                                    ToastUtils.showLongToast(CheckSMSCodeActivity.this, getString(R.string.find_psw_unknown_error));
                                }
                                break;
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        LogUtils.debug("CheckCurrentPhoneNumActivity sendITRequestOftenUseDeviceScene fail");
                        dismissProgressDialog();
                        super.onFailed(e);
                    }
                });
    }

    /**
     * Checks run in this order: empty code, then, only when the password row is visible, blank
     * password, length and allowed characters, and last the code format. The first failure shows
     * its tip, sets errorType and returns, so only one error shows at a time.
     */
    private void submitCode() {
        if (StringUtils2.isBlankOrNull(getCodeText())) {
            ToastUtils.showLongToast(this, getResources().getString(R.string.check_code_empty));
        } else {
            if (passwordLayout.getVisibility() == View.VISIBLE) {
                if (StringUtils2.isBlankOrNull(getPasswordText())) {
                    loginTipText.setVisibility(View.VISIBLE);
                    loginTipText.setText(R.string.changepassword_none_password);
                    errorType = 1;
                    passwordInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                    showSoftKeyboard(passwordInput);
                    return;
                }
                // length() counts the raw text, while the blank check above trims it. So "abcde"
                // (5) fails here, and " abcdef" (7) passes here but fails the character check
                // below.
                if (passwordInput != null && (passwordInput.length() < 6 || passwordInput.length() > 16)) {
                    loginTipText.setVisibility(View.VISIBLE);
                    loginTipText.setText(R.string.register_dialog_password_msg);
                    errorType = 1;
                    passwordInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                    showSoftKeyboard(passwordInput);
                    return;
                }
                // The pattern allows only ASCII letters and digits from start to end, so "abc_123"
                // is rejected.
                if (passwordInput != null && !passwordPattern.matcher(passwordInput.getText().toString()).find()) {
                    loginTipText.setVisibility(View.VISIBLE);
                    loginTipText.setText(R.string.register_dialog_password_error_content);
                    errorType = 1;
                    passwordInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                    showSoftKeyboard(passwordInput);
                    return;
                }
            }
            if (isSmsCodeValid()) {
                sendCheckCodeRequest(true);
            } else {
                loginTipText.setVisibility(View.VISIBLE);
                loginTipText.setText(R.string.bind_phone_code_error);
                errorType = 0;
                codeInput.setErrorBackground(true);
                showSoftKeyboard(codeInput.getLZEditText());
            }
        }
    }

    //    验证码非法，errorType=0
    private boolean isSmsCodeValid() {
        String codeText = codeInput.getText();
        return sixDigitPattern.matcher(codeText).matches();
    }

    private String getCodeText() {
        return codeInput == null ? "" : codeInput.getText();
    }

    private String getPasswordText() {
        return passwordInput != null ? passwordInput.getText().toString().trim() : "";
    }

    /**
     * The fromChina argument, not the field, goes into the scene; submitCode always passes true.
     */
    private void sendCheckCodeRequest(boolean fromChina) {
        checkSmsCodeScene = new com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene(phoneNumber, getCodeText(),fromChina);
        NetworkState.getNetCore().send(checkSmsCodeScene);
        // Cancelling the progress dialog cancels the pending check request.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(checkSmsCodeScene);
            }
        });
    }

    /**
     * Fire-and-forget; this activity registers no listener for the sync reply.
     */
    private void requestSync() {
        syncScene = new SyncScene(2);
        NetworkState.getNetCore().send(syncScene);
    }

    /**
     * The token comes from the successful code-check reply, and the password and code are re-read
     * from the fields.
     */
    private void requestSetPassword(String token) {
        setPwdScene = new com.dorvinia.lizhifm.login.common.models.scene.SetPwdScene(getPasswordText(), phoneNumber, getCodeText(), token);
        NetworkState.getNetCore().send(setPwdScene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(setPwdScene);
            }
        });
    }

    /**
     * Starts the resend countdown, then sends a new code unless this is the original-phone flow
     * opened without a refresh. Each flow saves "1,<millis>" or "0,<millis>" under its own key,
     * and renderDoneButton reads the original-phone entry.
     */
    private void requestSmsCode(boolean refreshTime) {
        checkTimeTrigger.schedule(1000L);
        if (refreshTime
                || fromActivity != REQUEST_FROM_CHECK_ORIGINAL_PHONE) {
            // Send type by flow: register 1, bind phone 2, forget password 3, original phone 5.
            // Every other flow uses 4.
            int type = 2;
            switch (fromActivity) {
                case REQUEST_FROM_PHONE_REGISTER:
                    type = 1;
                    LoginSpUtil.saveSmsCodeFromPhoneRegister((fromChina ? 1 : 0) + "," + System.currentTimeMillis());
                    break;
                case REQUEST_FROM_FORGET_PASSWORD:
                    type = 3;
                    LoginSpUtil.saveSmsCodeFromForgetPassword((fromChina ? 1 : 0) + "," + System.currentTimeMillis());
                    break;
                case REQUEST_FROM_BIND_PHONE:
                    type = 2;
                    LoginSpUtil.saveSmsCodeFromChangePhone((fromChina ? 1 : 0) + "," + System.currentTimeMillis());
                    break;
                case REQUEST_FROM_CHECK_ORIGINAL_PHONE:
                    type = 5;
                    LoginSpUtil.saveSmsCodeFromOriginalPhone((fromChina ? 1 : 0) + "," + System.currentTimeMillis());
                    break;
                default:
                    type = 4;
                    LoginSpUtil.saveSmsCodeFromDefault((fromChina ? 1 : 0) + "," + System.currentTimeMillis());
                    break;
            }
            sendSmsCodeScene = new SendSMSCodeScene(phoneNumber, type);
            NetworkState.getNetCore().send(sendSmsCodeScene);
            // The cancel callback checks for null before cancelling the task and the net-core
            // request.
            showProgressDialog("", true, new Runnable() {
                @Override
                public void run() {
                    if (sendSmsCodeScene != null) {
                        sendSmsCodeScene.cancelTask();
                        NetworkState.getNetCore().cancel(sendSmsCodeScene);
                    }

                }
            });
        }
    }

    /**
     * Used after a successful code check when the password is blank; the token comes from that
     * check.
     */
    private void requestBindPhone(String token) {
        bindPhoneNumberScene = new com.dorvinia.lizhifm.login.common.models.network.scene.BindPhoneNumberScene(phoneNumber, getCodeText(), token);
        NetworkState.getNetCore().send(bindPhoneNumberScene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(bindPhoneNumberScene);
            }
        });
    }

    /**
     * Often-used state from the last checkOftenUseDevice reply, where 1 means often used; it
     * starts at 0.
     */
    private int oftenUseState;

    /**
     * Sends a voice call with the code instead of an SMS; the reply arrives in end() under command
     * id 29.
     */
    private void requestVoiceCode() {
        voiceVerifyScene = new VoiceVerifyCodeScene(phoneNumber);
        NetworkState.getNetCore().send(voiceVerifyScene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                if (voiceVerifyScene != null) {
                    voiceVerifyScene.cancelTask();
                    NetworkState.getNetCore().cancel(voiceVerifyScene);
                }
            }
        });
    }

    /**
     * Reports type 1 for an often-used device and 2 otherwise.
     */
    private void reportChangedNumberClick(int isOftenUse) {
        StatsReporter.reportEventWithParam("EVENT_ALREADY_CHANGED_NUMBER_CLICK", StatsReporter.buildTypeTabJson(isOftenUse == 1 ? 1 : 2, 2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RETURN_FROM_REGISTER_PROFILE:
                switch (resultCode) {
                    case RESULT_OK:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 2:
                        setResult(2, new Intent().putExtra("kPhone", phoneNumber).putExtra("kFrom", true));
                        finish();
                        break;
                    case RESULT_GOTO_SEND_SMS:
                        codeInput.setText("");
                        showSoftKeyboard(codeInput.getLZEditText());
                        requestSmsCode(false);
                        break;
                }
                break;
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("CheckSMSCodeActivity end errType=%s,errCode=%s,scene=%s", errType, errCode, scene.getCmdId());
        switch (scene.getCmdId()) {
            case 28: // 校验短信验证码
                if (scene == checkSmsCodeScene) {
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene checkSMSCodePtl = (com.dorvinia.lizhifm.login.common.models.scene2.CheckSmsCodeScene) checkSmsCodeScene.reqResp.getResponse();
                        if (null == checkSMSCodePtl.response) {
                            return;
                        }
                        int rcode = checkSMSCodePtl.response.getRcode();
                        LogUtils.debug("CheckSMSCodeActivity end REQUEST_CHECK_SMS_CODE rcode=%s", rcode);
                        switch (rcode) {
                            case 0: {
                                hideSoftKeyboard();
                                // On a correct code, the two register flows go to
                                // RegisterProfileActivity for a result. The original-phone flow
                                // moves on and closes. Every other flow binds or sets the password
                                // using the returned token.
                                switch (fromActivity) {
                                    case REQUEST_FROM_PHONE_REGISTER:
                                        startActivityForResult(RegisterProfileActivity.intentFor(this, phoneNumber, getPasswordText(), getCodeText(), checkSMSCodePtl.response.getToken()), RETURN_FROM_REGISTER_PROFILE);
                                        StatsReporter.reportEventWithParam("EVENT_REGISTER_VERIFY", StatsReporter.buildSuccessJson(1));
                                        break;
                                    case REQUEST_FROM_OTHER_REGISTER:
                                        startActivityForResult(RegisterProfileActivity.intentFor(this, phoneNumber, getPasswordText(), getCodeText(), checkSMSCodePtl.response.getToken(), profileData), RETURN_FROM_REGISTER_PROFILE);
                                        StatsReporter.reportEventWithParam("EVENT_REGISTER_VERIFY", StatsReporter.buildSuccessJson(1));
                                        break;
                                    case REQUEST_FROM_CHECK_ORIGINAL_PHONE:
                                        startActivity(ValidatePhoneNumActivity.intentFor(CheckSMSCodeActivity.this, 3));
                                        StatsReporter.reportEventWithParam("EVENT_REGISTER_VERIFY", StatsReporter.buildSuccessJson(1));
                                        finish();
                                        break;
                                    default: {
                                        LogUtils.debug("CheckSMSCodeActivity end REQUEST_CHECK_SMS_CODE ,default");
                                        // 若密码为空，调用绑定手机接口；若密码非空，则调主动设密码接口
                                        if (StringUtils2.isBlankOrNull(getPasswordText())) {
                                            LogUtils.debug("CheckSMSCodeActivity end REQUEST_CHECK_SMS_CODE ,default,password is null");
                                            requestBindPhone(checkSMSCodePtl.response.getToken());
                                        } else {
                                            LogUtils.debug("CheckSMSCodeActivity end REQUEST_CHECK_SMS_CODE ,default,password is not null");
                                            requestSetPassword(checkSMSCodePtl.response.getToken());
                                        }
                                    }
                                    break;
                                }
                            }
                            break;
                            case 1: {// 手机号已存在OR账号已被绑定
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.validate_phone_has_bind);
                            }
                            break;
                            case 2: {// 手机号格式错误
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.validate_phone_number_error);
                            }
                            break;
                            case 3: {// 验证码错误
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.bind_phone_code_error);
                                errorType = 0;
                                codeInput.setErrorBackground(true);
                                showSoftKeyboard(codeInput.getLZEditText());
                            }
                            break;
                            // errorType 2 keeps this timeout tip on screen while the user edits
                            // either field.
                            case 4: {// 验证码超时
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.check_code_timeout_content);
                                errorType = 2;
                            }
                            break;
                        }
                    } else {
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                }
                break;
            case 18: // 设置密码
                // Handles the set-password reply sent by requestSetPassword.
                if (scene == setPwdScene) {
                    LogUtils.debug("CheckSMSCodeActivity end REQUEST_SET_PWD");
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        com.dorvinia.lizhifm.login.common.models.scene2.SetPwdScene setPwdResult = (com.dorvinia.lizhifm.login.common.models.scene2.SetPwdScene) setPwdScene.request.getResponse();
                        if (setPwdResult.setPwdResponse == null) {
                            return;
                        }
                        int rcode = setPwdResult.setPwdResponse.getRcode();
                        LogUtils.debug("CheckSMSCodeActivity end REQUEST_SET_PWD rcode=%s", rcode);
                        switch (rcode) {
                            case 0: {
                                // 同步一下此人数据
                                requestSync();
                                hideSoftKeyboard();
                                ToastUtils.showLongToast(this, getResources().getString(R.string.option_success));
                                setResult(2, new Intent().putExtra("kPhone", phoneNumber).putExtra("kFrom", true));
                                finish();
                            }
                            break;
                            // Marks the password field with the red underline and errorType 1, so
                            // the password watcher clears the tip on the next edit.
                            case 1: {// 账号密码错误
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.register_dialog_password_error_content);
                                errorType = 1;
                                passwordInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
                                showSoftKeyboard(passwordInput);
                            }
                            break;
                            case 2: {// 验证码超时
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.check_code_timeout_retry);
                                errorType = 2;
                            }
                            break;
                        }
                    } else {
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                }
                break;
            case 27: // 发送短信验证码
                // Only error codes get UI here; rcode 0 means the code was sent and shows nothing.
                if (scene == sendSmsCodeScene) {
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        SendSmsCodeScene sendSMSCodeResult = (SendSmsCodeScene) sendSmsCodeScene.reqResp.getResponse();
                        if (sendSMSCodeResult.response == null) {
                            return;
                        }
                        switch (sendSMSCodeResult.response.getRcode()) {
                            case 1: {// 手机号已存在or被绑定
                                // 忘记密码场景不需要显示
                                if (fromActivity != REQUEST_FROM_FORGET_PASSWORD && fromActivity != REQUEST_FROM_SET_PASSWORD) {
                                    loginTipText.setVisibility(View.VISIBLE);
                                    loginTipText.setText(R.string.validate_phone_has_bind);
                                }
                            }
                            break;
                            case 2: {// 手机号格式错误
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.validate_phone_number_error);
                            }
                            break;
                            case 3: {// 验证发送验证码次数过多
                                showAlertDialog(getResources().getString(R.string.tips), getResources().getString(R.string.validate_phone_too_much_time));
                            }
                            break;
                        }
                    } else {
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                }
                break;
            case 98: // 绑定手机号
                // Handles the reply to requestBindPhone.
                if (scene == bindPhoneNumberScene) {
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene bindPhoneResult = (com.dorvinia.lizhifm.login.common.models.scene2.BindPhoneNumberScene) bindPhoneNumberScene.model.getResponse();
                        if (bindPhoneResult.bindPhoneNumberResponse == null) {
                            return;
                        }
                        int rcode = bindPhoneResult.bindPhoneNumberResponse.getRcode();
                        switch (rcode) {
                            case 0:// 绑定成功了
                                // 同步一下此人数据
                                requestSync();
                                hideSoftKeyboard();
                                ToastUtils.showLongToast(this, getResources().getString(R.string.bind_phone_success));
                                // Posts "nav_bind_phone" through NotificationCenter to other
                                // listeners, then returns RESULT_OK.
                                NotificationCenter.getInstance().postNotification("nav_bind_phone");
                                setResult(RESULT_OK);
                                finish();
                                break;
                            case 1: {// 手机号已存在or被绑定
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.validate_phone_has_bind);
                            }
                            break;
                            case 2: {// 验证码超时
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.check_code_timeout_retry);
                                errorType = 2;
                            }
                            break;
                        }
                    } else {
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                }
                break;
            case 29: // 发送语音验证码
                // rcode 0 confirms with a tip under the inputs; rcode 1 shows the server prompt
                // when there is one.
                if (scene == voiceVerifyScene) {
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        SendVoiceVerifyCodeScene sendVoiceVerifyCodeResult = (SendVoiceVerifyCodeScene) voiceVerifyScene.reqResp.getResponse();
                        if (sendVoiceVerifyCodeResult.response == null) {
                            return;
                        }
                        switch (sendVoiceVerifyCodeResult.response.getRcode()) {
                            case 0:
                                loginTipText.setVisibility(View.VISIBLE);
                                loginTipText.setText(R.string.check_code_voice_sended);
                                break;
                            case 1:
                                if (sendVoiceVerifyCodeResult.response.getPrompt() != null) {
                                    ToastUtils.showPrompt(sendVoiceVerifyCodeResult.response.getPrompt());
                                }
                                break;

                        }
                    } else {
                        defaultEnd(errType, errCode, errMsg, scene);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBindPhoneSuccessEvent(ValueHolder valueHolder) {
        if (fromActivity == REQUEST_FROM_FORGET_PASSWORD) {
            Intent intent = LoginActivity.intentForWithPhoneNum(CheckSMSCodeActivity.this, valueHolder.value);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneRiskResultEvent(NamedFlag namedFlag) {
        if (namedFlag.enabled) {
            if (oftenUseState == 1) {
                startActivity(CheckNewPhoneNumActivity.intentFor(CheckSMSCodeActivity.this, phoneNumber, 1, namedFlag.name));
            } else {
                startActivity(CheckNewPhoneNumActivity.intentFor(CheckSMSCodeActivity.this, phoneNumber, 3, namedFlag.name));
            }
        }
    }

    /**
     * Built in onCreate from the extras and passed to RegisterProfileActivity only in the
     * REQUEST_FROM_OTHER_REGISTER flow.
     */
    private RegisterProfileData profileData;

    /**
     * Voice-button clicks also check for 3, which nothing in this activity assigns.
     */
    private int errorType;// 0代表验证码错误，1代表密码错误，2代表验证码超时
    private static Pattern sixDigitPattern = Pattern.compile("\\d{6}");
    private static Pattern passwordPattern = Pattern.compile("^[A-Za-z0-9]+$");

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
