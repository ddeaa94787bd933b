/*
 * Builds the phone form and keeps the chosen country label in a field. getPhoneNum joins that
 * label's code with the typed number into the one account string that validation, the listener and
 * the find-password screen all read. setCountry may run before the view exists, so it stores the
 * label and onCreateView applies it later, while updatePhoneNum does nothing until the views are
 * bound. A login click runs the checks in order, and only a clean pass reaches the listener; the
 * dialog methods serve the host after a failed attempt.
 */
package com.dorvinia.lizhifm.login.common.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.listeners.LoginListener;
import com.dorvinia.lizhifm.login.common.base.utils.AccountValidator;
import com.dorvinia.lizhifm.login.common.views.activitys.CountryCodeActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.LoginActivity;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.ValidatePhoneNumActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * Phone number and password login form of the old LoginActivity, beside OtherLoginFragment's mail
 * form. The account goes to the LoginListener as "code-number" (the country code's digits), the
 * form the phone state and find-password screens take.
 */
public class PhoneLoginFragment extends BaseFragment {
    /**
     * Stays null until the host sets it; a click then still shows tips but sends nothing.
     */
    private LoginListener loginListener;
    private TextView countryText;
    private LZInputText phoneInput;
    private LZInputText passwordInput;
    private TextView tipText;
    /**
     * The whole label such as "China(+86)", not just the code; getPhoneNum cuts the digits out of
     * it.
     */
    private String country;

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_login, container, false);
        countryText = view.findViewById(R.id.login_phone_country);
        phoneInput = view.findViewById(R.id.login_phone_input);
        passwordInput = view.findViewById(R.id.input_password_view);
        tipText = view.findViewById(R.id.login_tip);
        // The number gets the phone keypad; the password takes text and is masked.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Applies a country set before the view existed, or the default when none was, since
        // setCountry could not touch the label then.
        setCountry(country);
        // The country list answers the activity with request code 11; LoginActivity hands the
        // choice back through setCountry.
        countryText.setOnClickListener(v -> getActivity().startActivityForResult(CountryCodeActivity.intentFor(getActivity(), country), 11));
        view.findViewById(R.id.login_btn).setOnClickListener(v -> validateAndLogin());
        // A number handed to the host activity in its intent prefills the field; a "code-number"
        // value loses its code in updatePhoneNum.
        if (getActivity() != null && getActivity().getIntent() != null) {
            updatePhoneNum(getActivity().getIntent().getStringExtra(LoginActivity.KEY_PHONE));
        }
        return view;
    }

    /** A country as the country list names it, e.g. "China(+86)"; blank keeps the default. */
    public void setCountry(String country) {
        this.country = StringUtils2.isBlankOrNull(country) ? getResources().getString(R.string.country_code_default) : country;
        if (countryText != null) {
            countryText.setText(this.country);
        }
    }

    /** Shows a number given as "code-number" or as the number alone. */
    public void updatePhoneNum(String phone) {
        if (phoneInput != null && !StringUtils2.isBlankOrNull(phone)) {
            // Keeps what follows the first dash, so "86-12345" becomes "12345"; with no dash
            // indexOf gives -1 and the whole string is kept.
            phoneInput.setText(phone.substring(phone.indexOf("-") + 1));
        }
    }

    public String getPhoneNum() {
        // An empty field gives "" rather than a bare "86-", so validation reports an empty phone.
        if (phoneInput == null || StringUtils2.isBlankOrNull(phoneInput.getText())) {
            return "";
        }
        // Takes the digits between "+" and ")": "China(+86)" gives "86"; a label lacking either
        // sign gives an empty code, and the result then starts with "-".
        String code = country == null || !country.contains("+") || !country.contains(")") ? ""
                : country.substring(country.indexOf("+") + 1, country.indexOf(")"));
        // The trimmed number joined to the code, e.g. "86-12345", which is the form
        // isChinaPhoneNumber is given.
        return code + "-" + phoneInput.getText().trim();
    }

    /** Empty phone, empty password, then the number's form; the first failure shows its tip. */
    private void validateAndLogin() {
        hideKeyboard();
        String phone = getPhoneNum();
        String password = passwordInput.getText();
        // 0 means no tip; the first failed check wins, so an empty phone hides a missing password.
        int tip = 0;
        if (StringUtils2.isBlankOrNull(phone)) {
            tip = R.string.login_fail_phone_empty_msg;
        } else if (StringUtils2.isBlankOrNull(password)) {
            tip = R.string.login_fail_password_empty_msg;
        } else if (!AccountValidator.isChinaPhoneNumber(phone)) {
            tip = R.string.login_phone_format_error;
        }
        if (tip != 0) {
            // The tip stays until a clean attempt hides it.
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tip);
        } else if (loginListener != null) {
            // INVISIBLE rather than GONE keeps the tip's space, so the form does not shift when it
            // hides.
            tipText.setVisibility(View.INVISIBLE);
            // The last three arguments go as null, 0 and null; a password login passes only the
            // account and password.
            loginListener.onLoginClicked(phone, password, null, 0, null);
        }
    }

    public void showInvalidLoginDialog() {
        showErrorDialog(getString(R.string.login_fail_invalid_title), getString(R.string.login_fail_invalid_msg));
    }

    /** Try again refocuses the password; the other button opens the phone find-password screen. */
    public void showErrorDialog(String title, String content) {
        // Both actions cast the activity to BaseActivity, so the host must be one. The second
        // action passes the current getPhoneNum() value to the phone check screen, and the result
        // comes back to the activity under RETURN_FROM_FINDPASSWORD.
        Dialog cd = CommonDialog.showTwoButtonDialog(getActivity(), title, content,
                getString(R.string.try_again),
                () -> ((BaseActivity) getActivity()).showSoftKeyboard(passwordInput.getLZEditText()),
                getString(R.string.find_password_button),
                () -> getActivity().startActivityForResult(ValidatePhoneNumActivity.intentFor(getActivity(), 2, getPhoneNum(), true), LoginActivity.RETURN_FROM_FINDPASSWORD));
        new CommonDialogBuilder((BaseActivity) getActivity(), cd).show();
    }
}
