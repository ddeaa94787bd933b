/*
 * Runs the screen that confirms the user still controls their current phone number by entering an
 * SMS code. intentFor packs the number, a mainland-China flag and a business type into extras, and
 * onCreate unpacks them before building the presenter. Two countdown timers share mutable second
 * counters with the render methods, and they gate the SMS and voice buttons. The last SMS send is
 * kept as a "flag,millis" preference, so reopening the screen resumes the countdown instead of
 * restarting it. Code checks and sends go through CheckPhoneNumPresenter, and a ValueHolder event
 * on the default EventBus closes the screen.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.model.ValueHolder;
import com.dorvinia.lizhifm.login.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.login.common.models.prefs.LoginSpUtil;
import com.dorvinia.lizhifm.login.common.presenter.CheckPhoneNumPresenter;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.RegisterHelpActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CheckCurrentPhoneNumActivity extends BaseActivity implements CheckPhoneNumConstract.IView {
    /**
     * Countdown lengths in seconds, 120 for overseas numbers and 60 for China;
     * restoreGetCodeCountdown multiplies them by 1000 to compare against stored milliseconds.
     */
    public static final int CHECK_TIME_OUT_FOR_OVERSEAS = 120;
    public static final int CHECK_TIME_OUT_FOR_CHINA = 60;
    public NBSTraceUnit _nbs_trace;
    private String phoneNumber;

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.tv_current_phone)
    TextView tvCurrentPhone;
    @BindView(R.id.it_check_code)
    LZInputText itCodeEdit;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.tv_check_code_tip)
    TextView tvTip;
    @BindView(R.id.btn_ok)
    TextView btnDone;
    @BindView(R.id.btn_code_voice)
    TextView btnVoiceCode;
    @BindView(R.id.tv_changed_phone)
    TextView tvPhoneHasChange;

    /**
     * Defaults to true, and initArguments also uses true when the extra is absent.
     */
    private boolean fromChina = true;

    private int businessType;

    private int getCodeLeftTime;

    private int voiceCodeLeftTime;

    /**
     * Set by restoreGetCodeCountdown when the saved countdown has already expired; the next
     * timeout in renderGetCodeView then shows the plain get-code text once instead of the retry
     * text, and clears the flag.
     */
    private boolean resetGetCodeText = false;
    private CheckPhoneNumPresenter presenter;
    /**
     * matches() needs the whole input to be exactly six digits: "123456" passes, while "12345" and
     * "1234567" fail.
     */
    private static Pattern sixDigitPattern = Pattern.compile("\\d{6}");

    /**
     * Ticks the SMS button countdown: at 60 the post-decrement test passes, the counter becomes 59
     * and 59 is rendered. Once the test sees 0, the counter is reset to the full length, the
     * button is re-enabled and execute returns false.
     */
    DelayedTrigger getCodeTimer = new DelayedTrigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            if (getCodeLeftTime-- > 0) {
                renderGetCodeView(getCodeLeftTime, false);
                return true;
            } else {
                getCodeLeftTime = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
                renderGetCodeView(getCodeLeftTime, true);
                return false;
            }
        }
    }, true);

    /**
     * Same pattern for the voice button, but its reset always uses the China length, so after its
     * first run the voice countdown is 60 seconds even for overseas numbers.
     */
    DelayedTrigger voiceCodeTimer = new DelayedTrigger(new TriggerExecutor() {
        @Override
        public boolean execute() {
            if (voiceCodeLeftTime-- > 0) {
                renderVoiceCodeView(voiceCodeLeftTime, false);
                return true;
            } else {
                voiceCodeLeftTime = CHECK_TIME_OUT_FOR_CHINA;
                renderVoiceCodeView(voiceCodeLeftTime, true);
                return false;
            }
        }
    }, true);

    /**
     * phoneNumber must be non-null, because isChinaPhoneNumber calls startsWith on it; the China
     * flag is derived here once, not by the receiving activity.
     */
    public static Intent intentFor(Context context, String phoneNumber, int businessType) {
        LogUtils.debug("CheckCurrentPhoneNumActivity intentFor phoneNumber=%s,business=%s", phoneNumber, businessType);
        IntentBuilder intent = new IntentBuilder(context, CheckCurrentPhoneNumActivity.class);
        intent.putExtra("extra_phone_number", phoneNumber);
        intent.putExtra("extra_from_china", isChinaPhoneNumber(phoneNumber));
        intent.putExtra("extra_business_type", businessType);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_check_current_phone_num, false);
        // Binding has to happen before the init calls below, because they all dereference the
        // bound view fields.
        ButterKnife.bind(this);

        // Order matters: initArguments sets phoneNumber, the counters and presenter, which
        // initViews and the later callbacks read.
        initArguments();

        initViews();

        initListeners();

        initReserved();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Each resume focuses the code field and forces the soft keyboard open so the code can be
        // typed at once.
        itCodeEdit.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(itCodeEdit, InputMethodManager.SHOW_FORCED);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.exit_lefttoright);
    }

    @Override
    protected void onDestroy() {
        // Stops both countdowns so their callbacks stop updating this activity's views after it is
        // destroyed, and drops the bus registration made in initListeners.
        getCodeTimer.cancel();
        voiceCodeTimer.cancel();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showProgressDialog() {
        // Passes a callback that makes the done button clickable again through setDoneClickable.
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                setDoneClickable(true);
            }
        });
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void showTip(String errorTip) {
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText(errorTip);
    }

    @Override
    public void showSoftKeyboard() {
        showSoftKeyboard(itCodeEdit.getLZEditText());
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public String getCodeNumber() {
        // Falls back to an empty string when the field is null, which is the state the generated
        // binding's unbind leaves it in.
        return (itCodeEdit == null) ? "" : itCodeEdit.getText();
    }

    @Override
    public void setDoneClickable(boolean enable) {
        // Changes clickability only; the text watcher separately toggles the enabled state of the
        // same button.
        btnDone.setClickable(enable);
    }

    @Override
    public String getOldPhoneNumber() {
        // Always empty here, as is getDangerToken below; this screen supplies neither value to the
        // presenter.
        return "";
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public String getDangerToken() {
        return "";
    }

    private void initArguments() {
        phoneNumber = getIntent().getStringExtra("extra_phone_number");
        fromChina = getIntent().getBooleanExtra("extra_from_china", true);
        businessType = getIntent().getIntExtra("extra_business_type", 0);
        // Both counters start from the region length, so a fresh screen shows 60 or 120 before any
        // timer runs.
        getCodeLeftTime = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
        voiceCodeLeftTime = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;

        presenter = new CheckPhoneNumPresenter(this, businessType);
    }

    private void initViews() {
        // Fills the formatted number into the resource template for the current-number label.
        tvCurrentPhone.setText(String.format(getResources().getString(R.string.check_code_phone_now_num), StringUtils2.formatPhoneNumber(phoneNumber)));
        // Done stays disabled until the text watcher sees a non-empty code.
        btnDone.setEnabled(false);
        itCodeEdit.getLZEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
        // First shows the full count with the button disabled; restoreGetCodeCountdown right after
        // may overwrite both the text and the enabled state.
        renderGetCodeView(getCodeLeftTime, false);
        renderPhoneChangeSwitch();
        restoreGetCodeCountdown();
    }

    private void initListeners() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        itCodeEdit.getLZEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Done key takes the same validation path as tapping the button;
                // returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onDoneBtnClick();
                }
                return false;
            }
        });

        itCodeEdit.getLZEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Enables done for any non-empty text, and hides the tip on every edit so an
                // earlier error message disappears once the user types; INVISIBLE keeps its layout
                // space.
                if (!StringUtils2.isEmpty(getCodeNumber())) {
                    btnDone.setEnabled(true);
                } else {
                    btnDone.setEnabled(false);
                }
                tvTip.setVisibility(View.INVISIBLE);
            }
        });

        // Checked first because registering the same subscriber twice on EventBus throws.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    // Intentionally empty.
    private void initReserved() {
    }


    private static boolean isChinaPhoneNumber(String phoneNumber) {
        // Only a "+86-" or "86-" prefix counts: "86-12345" gives true, while "+1-555" and a bare
        // "8612345" give false.
        return phoneNumber.startsWith("+86-") || phoneNumber.startsWith("86-");
    }

    // 渲染语音验证码文字
    private void renderVoiceCodeView(int leftTime, boolean isCountTimeOut) {
        // On timeout the button shows its idle label and becomes clickable; otherwise it shows the
        // remaining seconds and stays disabled.
        if (isCountTimeOut) {
            btnVoiceCode.setText(getResources().getString(R.string.check_code_voice));
        } else {
            btnVoiceCode.setText(String.format(
                    getResources().getString(R.string.check_code_voice_by_time), String.valueOf(leftTime)));
        }
        btnVoiceCode.setEnabled(isCountTimeOut);
    }

    private boolean isCodeFormatValid() {
        String codeNum = itCodeEdit.getText();
        return sixDigitPattern.matcher(codeNum).matches();
    }

    // 渲染获取验证码的文字
    private void renderGetCodeView(int leftTime, boolean isCountTimeOut) {
        LogUtils.debug("CheckCurrentPhoneNumActivity renderTimeView leftTime=%s", leftTime);
        // On timeout the retry label is shown, unless resetGetCodeText is set, in which case the
        // plain get-code label replaces it this once.
        if (isCountTimeOut) {
            btnGetCode.setText(getResources().getString(R.string.check_code_time_retry));
            if (resetGetCodeText) {
                btnGetCode.setText(getResources().getString(R.string.bind_get_verify_code));
                resetGetCodeText = false;
            }
        } else {
            btnGetCode.setText(String.format(
                    getResources().getString(R.string.check_code_time), String.valueOf(leftTime)));
        }
        btnGetCode.setEnabled(isCountTimeOut);
    }

    private void renderPhoneChangeSwitch() {
        // A missing or non-String value leaves the default of 1, which shows the changed-phone
        // link; any other parsed number hides it, and a non-numeric string makes Integer.valueOf
        // throw.
        Object changePhoneSwitch = AppConfig.getInstance().getExtra(3003);
        LogUtils.debug("CheckCurrentPhoneNumActivity  changePhoneSwitch = " + changePhoneSwitch);
        int switchValue = 1;
        if (changePhoneSwitch != null && changePhoneSwitch instanceof String) {
            switchValue = Integer.valueOf((String) changePhoneSwitch);
        }

        if (switchValue == 1) {
            tvPhoneHasChange.setVisibility(View.VISIBLE);
        } else {
            tvPhoneHasChange.setVisibility(View.GONE);
        }
    }

    private void restoreGetCodeCountdown() {
        long runTime = 0;
        long lastSmsCodeSendTime = 0;
        // Shadows the field on purpose: the timeout here uses the region flag saved with the last
        // send, not the one from the intent.
        boolean fromChina = false;
        String smsCodeFromOriginalPhone = LoginSpUtil.getSmsCodeFromOriginalPhone();
        // Reads the "flag,millis" value written by requestSmsCode; with nothing saved the send
        // time stays 0, so the elapsed time is the whole epoch time and the expired branch runs.
        if (!StringUtils2.isEmpty(smsCodeFromOriginalPhone) && smsCodeFromOriginalPhone.contains(",")) {
            String[] split = smsCodeFromOriginalPhone.split(",");
            fromChina = Integer.parseInt(split[0]) == 1 ? true : false;
            lastSmsCodeSendTime = Long.parseLong(split[1]);
        }

        runTime = System.currentTimeMillis() - lastSmsCodeSendTime;
        final long CHECK_TIME_OUT = fromChina ? CHECK_TIME_OUT_FOR_CHINA * 1000 : CHECK_TIME_OUT_FOR_OVERSEAS * 1000;
        LogUtils.debug("checkTime renderDoneBtnView ,lastSmsCodeSendTime=%s,runTime=%s,fromChina=%s", lastSmsCodeSendTime, runTime, fromChina);
        // Expired: the counter is zeroed, the get-code button is enabled with its plain label, and
        // resetGetCodeText is set, with no timer started.
        if (runTime >= CHECK_TIME_OUT) {
            getCodeLeftTime = 0;
            btnGetCode.setText(getResources().getString(R.string.bind_get_verify_code));
            btnGetCode.setEnabled(true);
            resetGetCodeText = true;
            return;
        }
        btnGetCode.setEnabled(false);
        // Integer division rounds down: with a China flag and 25,500 ms elapsed, (60,000 − 25,500)
        // / 1000 gives 34 seconds left.
        getCodeLeftTime = (int) ((CHECK_TIME_OUT - runTime) / 1000);
        btnGetCode.setText(String.format(getResources().getString(R.string.check_code_time), String.valueOf(getCodeLeftTime)));
        getCodeTimer.schedule(1000);
        resetGetCodeText = false;
    }

    private void verifySmsCode(boolean showLoading) {
        presenter.checkSmsCode(phoneNumber, getCodeNumber(), showLoading);
    }

    /**
     * 发送语音验证码
     */
    private void sendVoiceVerifyCode() {
        presenter.sendVoiceVerifyCode(phoneNumber);
    }

    /**
     * 重新开始获取验证码倒计时；参数为 true 时记录发送时间并发送短信验证码
     */
    private void requestSmsCode(boolean showLoading) {
        // Restarts the full count from the intent's region flag and disables the button before the
        // timer begins ticking.
        getCodeLeftTime = fromChina ? CHECK_TIME_OUT_FOR_CHINA : CHECK_TIME_OUT_FOR_OVERSEAS;
        btnGetCode.setText(String.format(getResources().getString(R.string.check_code_time), String
                .valueOf(getCodeLeftTime)));
        btnGetCode.setEnabled(false);
        getCodeTimer.schedule(1000);
        if (showLoading) {
            // Saves "1,<millis>" or "0,<millis>" before the send, so a later onCreate can resume
            // this countdown through restoreGetCodeCountdown.
            LoginSpUtil.saveSmsCodeFromOriginalPhone((fromChina ? 1 : 0) + "," + System.currentTimeMillis());
            presenter.sendSmsCode(phoneNumber, 5);
        }
    }

    @OnClick(R.id.btn_help)
    void onHelpClick() {
        startActivity(RegisterHelpActivity.intentFor(this));
    }


    @OnClick(R.id.btn_get_code)
    void onGetCodeClick() {
        LogUtils.debug("CheckCurrentPhoneNumActivity onGetCodeClick");
        requestSmsCode(true);
    }

    @OnClick(R.id.btn_ok)
    void onDoneBtnClick() {
        // An empty code only produces a toast; a non-empty code that is not six digits shows the
        // inline tip and error background and reopens the keyboard, and the text watcher hides the
        // tip on the next edit.
        if (StringUtils2.isEmpty(getCodeNumber())) {
            ToastUtils.showShortToast(this, getResources().getString(R.string.check_code_empty));
            return;
        }
        if (isCodeFormatValid()) {
            verifySmsCode(true);
        } else {
            tvTip.setVisibility(View.VISIBLE);
            tvTip.setText(R.string.bind_phone_code_error);
            itCodeEdit.setErrorBackground(true);
            showSoftKeyboard(itCodeEdit.getLZEditText());
        }
    }

    @OnClick(R.id.btn_code_voice)
    void onVoiceCodeClick() {
        // The voice countdown is scheduled before the request is sent, and its ticks disable the
        // voice button until it runs out.
        voiceCodeTimer.schedule(1000);
        sendVoiceVerifyCode();
    }

    @OnClick(R.id.tv_changed_phone)
    void onChangedPhoneClick() {
        presenter.requestOftenUseDevice(phoneNumber);
    }

    /**
     * Any ValueHolder posted on the default bus closes this screen, and it is delivered on the
     * main thread so finish runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeBindPhoneSuccessEvent(ValueHolder valueHolder) {
        finish();
    }

    @Override

    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only report each event to the NBS agent and then delegate to
        // the superclass.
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
        // Start and stop are reported to the NBS state monitor before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
