/*
 * Runs the screen where the user enters a new phone number to bind, shows the masked current
 * number, and hands a validated number to CheckPhoneNumPresenter. Callers build the launch Intent
 * with intentFor; onCreate reads its extras, sets up views and listeners, and then creates the
 * presenter. The presenter drives the UI back through the CheckPhoneNumConstract.IView methods and
 * reads the new number, old number and token through the getters. countryCode is shared by
 * display, validation and number building, and is replaced by the country picker. Any ValueHolder
 * posted on EventBus closes the screen.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.model.ValueHolder;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.presenter.CheckPhoneNumPresenter;
import com.dorvinia.lizhifm.login.common.contracts.CheckPhoneNumConstract;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.RegisterHelpActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class CheckNewPhoneNumActivity extends BaseActivity implements CheckPhoneNumConstract.IView {
  /**
   * matches() requires the whole input to fit, so phoneNumPattern accepts exactly 11 digits, while
   * digitsPattern accepts any run of digits, including the empty string.
   */
  private static Pattern phoneNumPattern = Pattern.compile("\\d{11}");
  private static Pattern digitsPattern = Pattern.compile("\\d*");
  public NBSTraceUnit _nbs_trace;
  @BindView(R.id.header) Header header;
  @BindView(R.id.tv_current_phone) TextView tvCurrentPhone;
  @BindView(R.id.it_new_phone) LZInputText itPhoneEdit;
  @BindView(R.id.tv_country_code) TextView tvCountryCode;
  @BindView(R.id.tv_tip) TextView tvTip;
  @BindView(R.id.btn_done) TextView btnDone;
  @BindView(R.id.tv_appeal_info) TextView tvAppealInfo;

  private CheckPhoneNumPresenter presenter;
  /**
   * Country selection string; code is taken from between "+" and ")". It is null until initViews
   * fills it with the default resource string, and it is replaced only by a successful picker
   * result.
   */
  private String countryCode;
  /**
   * Read from the intent with a default of 1; only values 3 and 1 change the title, the appeal
   * text and the stats events, and any other value keeps the layout defaults.
   */
  private int businessType;
  /**
   * May be null, because intentFor only adds the extra when the token is non-blank; the presenter
   * reads it through getDangerToken.
   */
  private String dangerToken;
  private String oldPhoneNumber;

  /**
   * @param phoneNumber 接受的phoneNumber，原始格式为86-123457890, 如果出现带有+86-或86-开头的，截取至-后面为真正的号码
   */
  public static Intent intentFor(Context context, String phoneNumber, int businessType, @Nullable String dangerToken) {
    LogUtils.debug("CheckNewPhoneNumActivity intentFor phoneNumber=%s,business=%s", phoneNumber, businessType);
    IntentBuilder builder = new IntentBuilder(context, CheckNewPhoneNumActivity.class);
    // Strips a mainland prefix, e.g. "+86-13800000000" or "86-13800000000" becomes "13800000000";
    // getOldPhoneNumber later puts "86-" back.
    if (phoneNumber != null && (phoneNumber.startsWith("+86-") || phoneNumber.startsWith("86-"))) {
      phoneNumber = phoneNumber.substring(phoneNumber.indexOf("-") + 1);
    }
    builder.putExtra("extra_phone_number", phoneNumber);
    builder.putExtra("extra_business_type", businessType);
    if (!StringUtils2.isBlankOrNull(dangerToken)) {
      builder.putExtra("extra_danger_token", dangerToken);
    }
    return builder.getIntent();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    NBSTraceEngine.startTracing(getClass().getName());
    super.onCreate(savedInstanceState);
    overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
    setContentView(R.layout.activity_check_new_phone_num, false);
    ButterKnife.bind(this);
    // Order matters: ButterKnife.bind must come before any view access, and the extras must be
    // read before initViews and initPresenter, which use oldPhoneNumber and businessType.
    readIntentExtras();
    initViews();
    bindListeners();
    initPresenter();
    trackExposure();
    NBSTraceEngine.exitMethod();
  }

  @Override protected void onDestroy() {
    // Undoes the registration made in bindListeners so the bus stops delivering events to this
    // activity once it is gone.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    super.onDestroy();
    presenter.onDestroy();
  }

  @Override public void finish() {
    super.finish();
    hideSoftKeyboard();
    overridePendingTransition(R.anim.no_anim, R.anim.exit_lefttoright);
  }

  @Override public void showProgressDialog() {
    // The Runnable handed to the base dialog sets the done button clickable again, undoing any
    // setDoneClickable(false) made while the request runs.
    showProgressDialog("", true, new Runnable() {
      @Override
      public void run() {
        setDoneClickable(true);
      }
    });
  }

  @Override public void showTip(String tip) {
    tvTip.setVisibility(View.VISIBLE);
    tvTip.setText(tip);
  }

  @Override public void showSoftKeyboard() {
    showSoftKeyboard(itPhoneEdit.getLZEditText());
  }

  @Override public void showToast(String toast) {
    ToastUtils.showLongToast(this, toast);
  }

  @Override public BaseActivity getActivity() {
    return this;
  }

  @Override public String getDangerToken() {
    return dangerToken;
  }

  private void readIntentExtras() {
    oldPhoneNumber = getIntent().getStringExtra("extra_phone_number");
    businessType = getIntent().getIntExtra("extra_business_type", 1);
    dangerToken = getIntent().getStringExtra("extra_danger_token");
  }

  private void initViews() {
    tvCurrentPhone.setText(String.format(getResources().getString(R.string.check_code_phone_now_num),
        StringUtils2.maskPhoneNumber(oldPhoneNumber)));

    String countryCodeStr = "";
    // On first display countryCode is still unset, so the default resource string is used, and it
    // is shown in full unless it contains both "+" and ")".
    if (StringUtils2.isBlankOrNull(countryCode)) {
      countryCode = getResources().getString(R.string.country_code_default);
      countryCodeStr = countryCode;
    }

    // Keeps the "+" and drops the ")", e.g. "China(+86)" is shown as "+86".
    if (countryCode.contains("+") && countryCode.contains(")")) {
      countryCodeStr = countryCode.substring(countryCode.indexOf("+"), countryCode.indexOf(")"));
    }

    tvCountryCode.setText(countryCodeStr);
    itPhoneEdit.setEditTextFormat(1);
    itPhoneEdit.setInputType(3);
    if (businessType == 3) {
      tvAppealInfo.setVisibility(View.VISIBLE);
      header.setTitle(R.string.change_phone_appeal_change_bind_phone);
    } else if (businessType == 1) {
      tvAppealInfo.setVisibility(View.GONE);
      header.setTitle(R.string.change_phone_change_bind_phone);
    }
  }

  private void bindListeners() {
    header.setLeftButtonOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        onBackPressed();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    itPhoneEdit.setTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s != null && s.length() > 0) {
          itPhoneEdit.setRightIconVisibility(View.VISIBLE);
        } else {
          itPhoneEdit.setRightIconVisibility(View.GONE);
        }
      }

      @Override public void afterTextChanged(Editable s) {
        // Every edit hides the previous error tip, and the done button stays disabled while the
        // field is blank.
        tvTip.setVisibility(View.INVISIBLE);
        if (!StringUtils2.isBlankOrNull(itPhoneEdit.getText())) {
          btnDone.setEnabled(true);
        } else {
          btnDone.setEnabled(false);
        }
      }
    });
    itPhoneEdit.getLZEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          onDoneClick();
        }
        // Returning false lets the default IME handling of the action run after onDoneClick.
        return false;
      }
    });
    itPhoneEdit.setRightIconClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        itPhoneEdit.setText("");
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    // The guard avoids registering twice, which EventBus rejects with an exception.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void initPresenter() {
    presenter = new CheckPhoneNumPresenter(this, businessType);
  }

  @Override public String getPhoneNumber() {
    if (itPhoneEdit == null) {
      return "";
    }
    // Combines the code without "+" with the typed digits, e.g. countryCode "China(+86)" and input
    // "13800000000" give "86-13800000000"; with a blank countryCode the result starts with "-".
    String phoneNumber = itPhoneEdit.getText();

    String realCountryCode = "";
    if (!StringUtils2.isBlankOrNull(countryCode)) {
      realCountryCode = countryCode.substring(countryCode.indexOf("+") + 1, countryCode.indexOf(")"));
    }
    phoneNumber = realCountryCode + "-" + phoneNumber;
    return phoneNumber;
  }

  @Override public String getCodeNumber() {
    return "";
  }

  @Override public void setDoneClickable(boolean flag) {
    btnDone.setClickable(flag);
  }

  @Override public String getOldPhoneNumber() {
    // 原始格式为86-123457890, 不带86-前缀时补上
    return !oldPhoneNumber.startsWith("86-") ? "86-" + oldPhoneNumber : oldPhoneNumber;
  }

  private boolean isPhoneNumValid() {
    String phoneNumber = itPhoneEdit.getText();
    // 国内的采用限定11位
    if (getResources().getString(R.string.country_code_default).equals(countryCode)) {
      Matcher matcher = phoneNumPattern.matcher(phoneNumber);
      return matcher.matches();
    }
    // 国外的采用只验证数字格式, 因为不限定为多少位
    Matcher matcher = digitsPattern.matcher(phoneNumber);
    return matcher.matches();
  }

  /**
   * Applies the same display logic as initViews; it is called after the picker returns so the
   * label matches the new countryCode.
   */
  private void updateCountryCode() {
    String countryCodeStr = "";
    if (StringUtils2.isBlankOrNull(countryCode)) {
      countryCode = getResources().getString(R.string.country_code_default);
      countryCodeStr = countryCode;
    }

    if (countryCode.contains("+") && countryCode.contains(")")) {
      countryCodeStr = countryCode.substring(countryCode.indexOf("+"), countryCode.indexOf(")"));
    }
    tvCountryCode.setText(countryCodeStr);
  }

  private void requestPhoneNumState() {
    int phoneNumState = 2;
    // The presenter gets the full "code-number" string from getPhoneNumber, not the raw field
    // text.
    presenter.requestPhoneNumState(getPhoneNumber(), phoneNumState);
  }

  private void trackDoneClick() {
    if (businessType == 3) {
      StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_NEW_FIRST_CLICK");
    } else if (businessType == 1) {
      StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_OLD_FIRST_FINISH");
    }
  }

  private void trackExposure() {
    if (businessType == 3) {
      StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_NEW_FIRST_EXPOSURE");
    } else if (businessType == 1) {
      StatsReporter.reportEvent("EVENT_CHANGE_NUMBER_OLD_FIRST_EXPOSURE");
    }
  }

  @OnClick(R.id.btn_help) void onHelpClick() {
    startActivity(RegisterHelpActivity.intentFor(this));
  }

  @OnClick(R.id.tv_country_code) void onCountryCodeClick() {
    ActivityResultRequest activityResultRequest = new ActivityResultRequest(this);
    // The current selection is passed to the picker, and countryCode changes only when it returns
    // RESULT_OK with data.
    activityResultRequest.startActivityForResult(CountryCodeActivity.intentFor(this, countryCode), new ActivityResultRequest.Callback() {
      @Override public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
          countryCode = data.getStringExtra("country");
          LogUtils.debug("CheckNewPhoneNumActivity mSelectCountry=%s", countryCode);
          updateCountryCode();
        }
      }
    });
  }

  @OnClick(R.id.btn_done) void onDoneClick() {
    // Invalid input never reaches the presenter; the field is flagged and focused instead, while
    // the click is tracked in both cases.
    if (isPhoneNumValid()) {
      requestPhoneNumState();
    } else {
      tvTip.setVisibility(View.VISIBLE);
      tvTip.setText(R.string.validate_phone_num_alert);
      showSoftKeyboard(itPhoneEdit.getLZEditText());
      itPhoneEdit.setErrorBackground(true);
    }
    trackDoneClick();
  }

  /**
   * Runs on the main thread for any ValueHolder posted, whatever it holds, so any such post closes
   * this screen.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onChangeBindPhoneSuccessEvent(ValueHolder valueHolder) {
    finish();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    // Each remaining lifecycle override only reports the event to the NBS monitoring agent around
    // the normal superclass call.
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
