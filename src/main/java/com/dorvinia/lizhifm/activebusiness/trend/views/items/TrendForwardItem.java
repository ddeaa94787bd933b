/*
 * Builds one forward row in code, with 16 dp side padding and half of that above and below, and
 * inflates the content and time views. setData keeps the position and share that the tap callback
 * passes back; taps are dropped while the listener or the share is missing.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;

/**
 * One forward of a trend on its detail page: the forward's text and time; a tap is handed to the
 * listener.
 */
public class TrendForwardItem extends LinearLayout {

    public interface TrendForwardItemListener {
        void onForwardClicked(int position, TrendShare share);
    }

    private final TextView mContent;
    private final TextView mTime;
    private int position;
    private TrendShare share;
    private TrendForwardItemListener listener;

    public TrendForwardItem(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int padding = ScreenUtils.dpToPx(context, 16.0f);
        setPadding(padding, padding / 2, padding, padding / 2);
        inflate(context, R.layout.view_trend_forward_item, this);
        mContent = (TextView) findViewById(R.id.trend_forward_item_content);
        mTime = (TextView) findViewById(R.id.trend_forward_item_time);
        // The whole row is the tap target, and the callback gets the position from the last
        // setData.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && share != null) {
                    listener.onForwardClicked(position, share);
                }
            }
        });
    }

    /**
     * share must be non-null, since its content and createTime are read directly; the time text
     * comes from DateFormatter.formatRecentTime.
     */
    public void setData(int position, TrendShare share) {
        this.position = position;
        this.share = share;
        mContent.setText(share.content);
        mTime.setText(DateFormatter.formatRecentTime(getContext(), share.createTime));
    }

    public void setTrendForwardItemListener(TrendForwardItemListener listener) {
        this.listener = listener;
    }
}
