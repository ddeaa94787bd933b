/*
 * Shows one withdrawal record as a row of time, content and amount. It works like the income row,
 * but with its own layout and string resource, and the amount is shown without a minus sign.
 */
package com.dorvinia.lizhifm.activities.wallet.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class LizhiWithdrawalsItem extends RelativeLayout {

	private TextView timeTv;
	private TextView contentTv;
	private TextView coinCountTv;

	public LizhiWithdrawalsItem(Context context) {
		this(context, null);
	}

	public LizhiWithdrawalsItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LizhiWithdrawalsItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * The views are looked up once here, so setRecord does not search the hierarchy on every bind.
	 */
	private void initView(Context context) {
		inflate(context, R.layout.view_withdrawals_list_item, this);
		timeTv = (TextView) findViewById(R.id.item_time_tv);
		contentTv = (TextView) findViewById(R.id.item_content_tv);
		coinCountTv = (TextView) findViewById(R.id.item_coin_count);
	}

	public void setRecord(LZModelsPtlbuf.transactionRecord record) {
		if (null != record) {
			timeTv.setText(TimerUtil.formatDateTime(record.getTime()));
			contentTv.setText(record.getContent());
			int tmp = record.getAmount();
			// A negative amount is shown as its magnitude, so -300 becomes "300", while zero and
			// positive amounts pass unchanged.
			String count = String.valueOf(tmp < 0 ? Math.abs(tmp) : tmp);
			String textString = getResources().getString(R.string.lizhi_notes_lizhi_wd, count);
			SpannableString spannableString = new SpannableString(textString);
			// The count plus one following character is enlarged; for "300" that is indexes 0 to
			// 4. This assumes the formatted text starts with the count.
			spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, count.length() + 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			coinCountTv.setText(spannableString);
		} else {
			timeTv.setText("");
			contentTv.setText("");
			coinCountTv.setText("");
		}

	}
}
