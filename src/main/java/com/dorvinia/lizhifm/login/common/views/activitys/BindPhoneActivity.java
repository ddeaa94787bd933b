package com.dorvinia.lizhifm.login.common.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.component.IGetCheckCodeComponent;
import com.dorvinia.lizhifm.login.common.models.bean.ThirdPlatformUserData;
import com.dorvinia.lizhifm.login.common.presenter.BindPhonePresenter;

/**
 * Binds a phone number by SMS or voice code: to the signed-in account, or, when started with a
 * third platform's account, to that platform's new account (BindPhonePresenter mode 2).
 */
public class BindPhoneActivity extends GetCheckCodeBaseActivity implements IGetCheckCodeComponent.IBindPhoneView {

    private static final String KEY_USER_DATA = "kThirdPlatformUserData";

    /** The third platform flow of BindPhonePresenter; any other mode binds the current account. */
    private static final int MODE_THIRD_PLATFORM = 2;
    private static final int MODE_ACCOUNT = 1;

    private ThirdPlatformUserData userData;
    private IGetCheckCodeComponent.IBindPhonePresenter bindPresenter;

    public static Intent intentFor(Context context) {
        return new Intent(context, BindPhoneActivity.class);
    }

    public static Intent intentFor(Context context, ThirdPlatformUserData data) {
        Intent intent = intentFor(context);
        intent.putExtra(KEY_USER_DATA, data);
        return intent;
    }

    @Override
    protected void initData() {
        userData = getIntent().getParcelableExtra(KEY_USER_DATA);
        bindPresenter = new BindPhonePresenter(this, userData != null ? MODE_THIRD_PLATFORM : MODE_ACCOUNT);
        presenter = bindPresenter;
    }

    /** A third platform's account first checks the number, then sends the code. */
    @Override
    protected void requestSmsCheckCode(View v) {
        if (userData == null || !countryCode.equals(DEFAULT_COUNTRY_CODE)) {
            super.requestSmsCheckCode(v);
        } else {
            fullPhone = getFullPhoneNumber();
            bindPresenter.checkAndSendSMSCode(fullPhone, userData);
        }
    }

    @Override
    protected void requestVoiceCheckCode(View v) {
        if (userData == null || !countryCode.equals(DEFAULT_COUNTRY_CODE)) {
            super.requestVoiceCheckCode(v);
        } else {
            fullPhone = getFullPhoneNumber();
            bindPresenter.checkAndSendVoiceCode(fullPhone, userData);
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    /**
     * Reached by the third platform flow when neither account is registered: the new account sets
     * its password, then completes its profile; their RESULT_OK closes this screen too.
     */
    @Override
    public void onVerifyCheckCodeSuccess(String checkToken) {
        new ActivityResultRequest(this).startActivityForResult(
                SetPasswordActivity.intentForBindPhone(this, userData, fullPhone, checkToken, checkCode), (resultCode, data) -> {
                    if (resultCode == RESULT_OK) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onBindPhoneSuccess() {
        toastShortError(getString(R.string.bind_phone_success));
        setResult(RESULT_OK);
        finish();
    }

    /** rcode 1: the code is wrong; 2: the number is bound to another account; else the bind failed. */
    @Override
    public void onBindPhoneError(int pushType) {
        if (pushType == 1) {
            toastShortError(getString(R.string.bind_phone_code_error));
        } else if (pushType == 2) {
            toastShortError(getString(R.string.validate_phone_has_bind));
        } else {
            toastShortError(getString(R.string.login_fail));
        }
    }

    @Override
    public void logOutSuccess() {
        finish();
    }
}
