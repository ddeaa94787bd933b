/*
 * Email-and-password login form. onCreateView inflates the form, looks up the views, attaches the
 * watchers and listeners, and prefills the email. The text watchers keep the login button enabled
 * only while both fields hold text. They also clear the error tip and the red underline once the
 * user edits the field that caused them. Tapping login checks, in order, for an empty email, an
 * empty password and a badly formed email, and hands valid input to the LoginListener. The two
 * dialog methods let the host react to a failed login.
 */
package com.dorvinia.lizhifm.login.common.views.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.SimpleTextWatcher;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.listeners.LoginListener;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.FindPasswordActivity;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;

import java.util.regex.Pattern;

public class OtherLoginFragment extends BaseFragment {
	/**
	 * The indexes tag which field the current error tip belongs to; errorFieldIndex records the
	 * last field that failed validation.
	 */
	private final int mailFieldIndex = 0;
	private final int passwordFieldIndex = 1;

	private int errorFieldIndex = mailFieldIndex;

	private LoginListener loginListener;
	private AutoCompleteTextView mailInput;
	private LZInputText passwordInput;
	private TextView deleteMailButton;
	private ShapeTextView loginButton;
	private TextView tipText;

	/**
	 * May stay null; validateAndLogin then checks the input but never reports a login.
	 */
	public void setLoginListener(LoginListener listener) {
		loginListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_other_login, container, false);
		// initViews must run first, because the later calls use the views it looks up. prefillMail
		// also needs it, since it does nothing while mailInput is null.
		initViews(view);
		bindListeners();
		prefillMail();
		return view;
	}

	/**
	 * 初始化View
	 */
	private void initViews(View view) {
		mailInput = view.findViewById(R.id.login_input_mail);
		passwordInput = view.findViewById(R.id.input_password_view);

		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setLeftIconColor(R.color.color_ccc7c0);

		deleteMailButton = view.findViewById(R.id.login_btn_del_mail);
		loginButton = view.findViewById(R.id.login_btn);
		tipText = view.findViewById(R.id.login_tip);

		// The keyboard is requested 500 ms later, and only if the fragment is still attached to an
		// activity.
		ThreadUtils.MainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (getActivity() != null)
					((BaseActivity) getActivity()).showSoftKeyboard(mailInput);
			}
		}, 500);
	}

	/**
	 * 绑定监听器方法
	 */
	private void bindListeners() {
		//邮箱输入文本变更
		mailInput.addTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				boolean hasMail;
				if (s != null && s.length() > 0) {
					// Suggestions are rebuilt only until an '@' is typed. After that the adapter
					// built for the last input without '@' stays in place.
					if (!s.toString().contains("@") && getActivity() != null)
						mailInput.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.layout_auto_complete_textview, StringUtils2.expandEmailDomains(s)));
					deleteMailButton.setVisibility(View.VISIBLE);
					hasMail = true;
				} else {
					deleteMailButton.setVisibility(View.GONE);
					hasMail = false;
				}
				// Enabled only when both fields have content, so a cleared email disables login
				// even if a password is filled.
				if (StringUtils2.isBlankOrNull(getPassword()) || !hasMail) {
					loginButton.setEnabled(false);
				} else {
					loginButton.setEnabled(true);
				}
				// Only the error raised for this field is hidden. A password error tip stays until
				// the password itself changes.
				if (errorFieldIndex == mailFieldIndex) {
					tipText.setVisibility(View.INVISIBLE);
				}
				mailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_000000);
			}
		});

		//邮箱焦点变更
		mailInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String mail = getMail();
				if (hasFocus) {
					//获得焦点，显示取消
					passwordInput.setLeftIconColor(R.color.color_ccc7c0);
					if (!StringUtils2.isBlankOrNull(mail)) {
						deleteMailButton.setVisibility(View.VISIBLE);
					} else {
						deleteMailButton.setVisibility(View.GONE);
					}
				} else {
					//失去焦点，隐藏取消
					deleteMailButton.setVisibility(View.GONE);
				}
			}
		});

		//邮箱自动提示选中
		mailInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				NBSActionInstrumentation.onItemClickEnter(view, position, this);
				// Picking a suggestion keeps focus on the email field instead of moving it.
				mailInput.requestFocus();
				NBSActionInstrumentation.onItemClickExit();
			}
		});

		//密码输入文本变更
		passwordInput.setTextChangedListener(new SimpleTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				boolean hasPassword;
				if (s != null && s.length() > 0) {
					hasPassword = true;
					passwordInput.setRightIconVisibility(View.VISIBLE);
				} else {
					hasPassword = false;
					passwordInput.setRightIconVisibility(View.GONE);
				}
				// Mirrors the email watcher from the password side.
				if (StringUtils2.isBlankOrNull(getMail()) || !hasPassword) {
					loginButton.setEnabled(false);
				} else {
					loginButton.setEnabled(true);
				}
				if (errorFieldIndex == passwordFieldIndex) {
					tipText.setVisibility(View.INVISIBLE);
				}
				passwordInput.setBackgroundResource(R.drawable.login_ed_underline_selector_000000);
			}
		});
		//密码焦点变更
		passwordInput.getLZEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String password = getPassword();
				if (hasFocus) {
					passwordInput.setLeftIconColor(R.color.color_817b74);
					if (!StringUtils2.isBlankOrNull(password)) {
						passwordInput.setRightIconVisibility(View.VISIBLE);
					} else {
						passwordInput.setRightIconVisibility(View.GONE);
					}
				} else {
					passwordInput.setLeftIconColor(R.color.color_ccc7c0);
					passwordInput.setRightIconVisibility(View.GONE);
				}
			}
		});

		deleteMailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Clearing the text fires the email watcher, which hides this button and disables
				// login.
				mailInput.setText("");
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		passwordInput.setRightIconClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Clearing the password fires its watcher, which hides this icon and disables
				// login.
				passwordInput.setText("");
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		//登录按钮点击
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				UmsAgent.b(getActivity(), "EVENT_LOGIN_EMAIL");
				validateAndLogin();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	// 预填邮箱：优先取 intent 中的 kMail，否则取上次登录的邮箱
	public void prefillMail() {
		if (mailInput != null) {
			String mail = "";
			if (getActivity().getIntent() != null) {
				mail = getActivity().getIntent().getStringExtra("kMail");
			}
			Pattern regex = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
			if (!StringUtils2.isBlankOrNull(mail)) {
				if (regex.matcher(mail).matches()) {
					mailInput.setText(mail);
				}
			} else {
				String localMail = AppPrefs.defaultPrefs().getString("last_login_mail", null);
				if (!StringUtils2.isBlankOrNull(localMail) && regex.matcher(localMail).matches()) {
					mailInput.setText(localMail);
				}
			}
		}
	}

	public String getMail() {
		if (mailInput != null) {
			return mailInput.getText().toString().trim();
		}
		return "";
	}

	private String getPassword() {
		if (passwordInput != null) {
			return passwordInput.getText();
		}
		return "";
	}

	/**
	 * The first failing check shows its message, reddens that field's underline, refocuses the
	 * field and records errorFieldIndex. For an empty email with an empty password, only the email
	 * error is shown. Format is checked last, so "abc" with a password gives the invalid-mail
	 * message.
	 */
	private void validateAndLogin() {
		hideKeyboard();
		if (StringUtils2.isBlankOrNull(getMail())) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(R.string.login_fail_mail_empty_msg);
			mailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
			if (getActivity() != null) {
				((BaseActivity) getActivity()).showSoftKeyboard(mailInput);
			}
			errorFieldIndex = mailFieldIndex;
			return;
		}
		if (StringUtils2.isBlankOrNull(getPassword())) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(R.string.login_fail_password_empty_msg);
			passwordInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
			if (getActivity() != null) {
				((BaseActivity) getActivity()).showSoftKeyboard(passwordInput.getLZEditText());
			}
			errorFieldIndex = passwordFieldIndex;
			return;
		}
		Pattern regex = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
		if (!regex.matcher(getMail()).matches()) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText(R.string.register_dialog_mail_invalid_msg);
			mailInput.setBackgroundResource(R.drawable.login_ed_underline_selector_fe5353);
			if (getActivity() != null) {
				((BaseActivity) getActivity()).showSoftKeyboard(mailInput);
			}
			errorFieldIndex = mailFieldIndex;
			return;
		}
		if (loginListener != null) {
			// The email, which has passed the pattern, and the password are passed as returned by
			// the getters; the remaining arguments are fixed.
			loginListener.onLoginClicked(getMail(), getPassword(), null, 0, null);
		}
	}

	/**
	 * For invalid credentials. Try again refocuses the password field. Find password opens
	 * FindPasswordActivity with the current email, under request code 5, which goes to the hosting
	 * activity.
	 */
	public void showInvalidLoginDialog() {
		Dialog cd = CommonDialog.showTwoButtonDialog(getActivity(),
				getString(R.string.login_fail_invalid_title),
				getString(R.string.login_fail_invalid_msg),
				getString(R.string.try_again),
				new Runnable() {
					@Override
					public void run() {
						((BaseActivity) getActivity()).showSoftKeyboard(passwordInput.getLZEditText());
					}
				},
				getString(R.string.find_password_button),
				new Runnable() {
					@Override
					public void run() {
						getActivity().startActivityForResult(FindPasswordActivity.intentFor(getActivity(), getMail()), 5);
					}
				});
		new CommonDialogBuilder((BaseActivity) getActivity(), cd).show();
	}

	public void showErrorDialog(String title, String content) {
		Dialog cd = CommonDialog.showTwoButtonDialog(getActivity(),
				title,
				content,
				getString(R.string.iknow),
				new Runnable() {
					@Override
					public void run() {
						((BaseActivity) getActivity()).showSoftKeyboard(passwordInput.getLZEditText());
					}
				},
				getString(R.string.find_password_button),
				new Runnable() {
					@Override
					public void run() {
						getActivity().startActivityForResult(FindPasswordActivity.intentFor(getActivity(), getMail()), 5);
					}
				});
		new CommonDialogBuilder((BaseActivity) getActivity(), cd).show();
	}
}
