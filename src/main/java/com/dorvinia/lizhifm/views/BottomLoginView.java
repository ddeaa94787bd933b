/*
 * Bottom bar prompting login: it inflates its layout into itself as a horizontal, vertically
 * centered row and forwards clicks on either the login button or the bar itself to one listener.
 */
package com.dorvinia.lizhifm.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.R;

import java.util.Random;

@NBSInstrumented
public class BottomLoginView extends LinearLayout implements View.OnClickListener {

	private View loginButton;
	private TextView unloginAlertText;
	private BottomLoginButtonClickListener loginClickListener;
	private String[] alertTexts;
	private int alertIndex = -1;
	private Random random;

	public void setLoginButtonClickListener(BottomLoginButtonClickListener listener) {
		this.loginClickListener = listener;
	}

	public BottomLoginView(Context context) {
		super(context);
		init(context);
	}

	public BottomLoginView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BottomLoginView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Every constructor calls this, because it sets the fields that onClick and
	 * setUnloginAlertText use; the alert strings are loaded from a resource array.
	 */
	private void init(Context context) {		
		inflate(context, R.layout.bottom_login_view, this);
		setOrientation( LinearLayout.HORIZONTAL);
		setBackgroundResource( R.drawable.bottom_login_bg);
		setGravity(Gravity.CENTER_VERTICAL);
		loginButton = findViewById(R.id.bottom_login_btn);
		unloginAlertText = (TextView)findViewById(R.id.bottom_unlogin_alert_text);
		alertTexts = context.getResources().getStringArray(R.array.bottom_unlogin_alert_text_array);
		random = new Random();
		loginButton.setOnClickListener(this);
		setOnClickListener(this);
	}
	
	/**
	 * One handler serves both the button and the whole view, so a tap anywhere on the bar triggers
	 * onLoginClick; nothing happens while no listener is set.
	 */
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (R.id.bottom_login_btn == v.getId() || this == v) {			
			if (loginClickListener != null) {
				loginClickListener.onLoginClick();
			}
		}
		NBSActionInstrumentation.onClickEventExit();
	}
	
	/**
	 * Shows the given text as is.
	 */
	public void setUnloginAlertText(String alertText) {
		unloginAlertText.setText(alertText);
	}
	/**
	 * Implemented by the host; called on every tap of the bar or its button.
	 */
	public static interface BottomLoginButtonClickListener {
		public void onLoginClick();
	}
}
