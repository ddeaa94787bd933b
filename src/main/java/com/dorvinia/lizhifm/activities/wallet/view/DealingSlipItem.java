/*
 * Shows one transaction record as a row of three text views: a time, a content line and an amount.
 * The layout is inflated, and its views and two colors are looked up once in the constructor
 * chain. After that, setRecord can be called again and again, for example when a list row is
 * reused, to fill or clear the row.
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

/**
 * 钻石账单条目
 */
public class DealingSlipItem extends RelativeLayout {

    private TextView timeTv;
    private TextView contentTv;
    private TextView coinCountTv;
    private int positiveColor;
    private int negativeColor;

    public DealingSlipItem(Context context) {
        this(context, null);
    }

    public DealingSlipItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance whichever
     * constructor is used.
     */
    public DealingSlipItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_dealing_slip_item, this);
        timeTv = (TextView) findViewById(R.id.item_time_tv);
        contentTv = (TextView) findViewById(R.id.item_content_tv);
        coinCountTv = (TextView) findViewById(R.id.item_coin_count);
        // Both colors are resolved once here, so setRecord only has to pick between two ints.
        positiveColor = getResources().getColor(R.color.color_ffc341);
        negativeColor = getResources().getColor(R.color.color_fe5353);
    }

    public void setRecord(LZModelsPtlbuf.transactionRecord record) {
        if (null != record) {
            timeTv.setText(TimerUtil.formatDateTime(record.getTime()));
            contentTv.setText(record.getContent());
            int textColor;
            String count;
            // Type 1 gets an explicit plus sign and negativeColor. Every other type shows the
            // amount as String.valueOf prints it. For example, amount 50 gives "+50" for type 1
            // and "50" otherwise.
            if (record.getType() == 1) {
                textColor = negativeColor;
                count = String.valueOf("+" + record.getAmount());
            } else {
                textColor = positiveColor;
                count = String.valueOf(record.getAmount());
            }
            String textString = getResources().getString(R.string.ds_coin_item_coin, count);
            SpannableString spannableString = new SpannableString(textString);
            // Only the first count.length() characters are enlarged 1.4x. This assumes the string
            // resource puts the count at the start of the formatted text.
            spannableString.setSpan(new RelativeSizeSpan(1.4f), 0, count.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            coinCountTv.setText(spannableString);
            coinCountTv.setTextColor(textColor);
        } else {
            timeTv.setText("");
            contentTv.setText("");
            coinCountTv.setText("");
        }
    }
}
