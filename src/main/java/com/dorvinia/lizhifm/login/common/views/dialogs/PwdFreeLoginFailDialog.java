/*
 * A dialog shown after password-free login fails. It displays a caller-supplied title and offers a
 * route to the other login methods. Exposure and click events both take their source id from
 * comparing the shown title with the free_login_fail string. The back key does nothing, so the
 * only way out of the dialog is the other-login button.
 */
package com.dorvinia.lizhifm.login.common.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.base.utils.LoginNavigator;

/**
 * 一键登录失败dialog
 */

public class PwdFreeLoginFailDialog extends Dialog {

	/**
	 * Although named tvTitle, this field is bound to R.id.tv_info, and it holds the text that the
	 * tracking methods compare.
	 */
	@BindView(R.id.tv_info)
	TextView tvTitle;

	private String title;

	public PwdFreeLoginFailDialog(Context context, String title) {
		super(context, R.style.CommonDialogNoBackground);
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pwd_free_login_fail);
		ButterKnife.bind(this);
		showTitle();
		// This must run after showTitle, because the source id is worked out from the text already
		// set on tvTitle.
		trackOtherLoginExposure();
	}

	private void showTitle() {
		tvTitle.setText(title);
	}

	@OnClick(R.id.tv_other_login)
	void onOtherLoginClick() {
		getContext().startActivity(LoginNavigator.createLoginIntent(getContext(), 1));
		dismiss();
		// Tracking runs after dismiss; the dialog's field still refers to the view, so its text
		// remains readable.
		trackOtherLoginClick();
	}

	/**
	 * Left empty so the back key cannot close the dialog.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	public void dismiss() {
		super.dismiss();

	}

	/**
	 * 其他方式登录 点击 埋点
	 * EVENT_LOGIN_OTHER_WAYS_BUTTON_CLICK
	 */
	private void trackOtherLoginClick() {
		// A click reports source id 3 when the title equals the free_login_fail string and 2
		// otherwise. For the same title, the exposure event reports 2 and 1, so each value is one
		// higher here.
		StatsReporter.reportEventWithParam("EVENT_LOGIN_OTHER_WAYS_BUTTON_CLICK",
				StatsReporter.buildSourceIdJson(tvTitle.getText().equals(getContext().getString(R.string.free_login_fail)) ? 3 : 2));
	}

	/**
	 * 其他方式登录 弹窗曝光 埋点
	 * EVENT_LOGIN_OTHER_WAYS_POPUP_EXPOSURE
	 */
	private void trackOtherLoginExposure() {
		StatsReporter.reportEventWithParam("EVENT_LOGIN_OTHER_WAYS_POPUP_EXPOSURE",
				StatsReporter.buildSourceIdJson(tvTitle.getText().equals(getContext().getString(R.string.free_login_fail)) ? 2 : 1));
	}
}
