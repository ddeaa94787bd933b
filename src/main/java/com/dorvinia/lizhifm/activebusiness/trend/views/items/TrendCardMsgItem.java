package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;

/**
 * The new-messages row at the top of a trend list: shows the update's text, and a tap hands the
 * row's position and update to the listener.
 */
public class TrendCardMsgItem extends TextView implements View.OnClickListener {

    private int position;
    private TrendMessageUpdate update;
    private TrendCardMsgItemListener listener;

    public TrendCardMsgItem(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
    }

    public void setData(int position, TrendMessageUpdate update) {
        this.position = position;
        this.update = update;
        setText(update.text);
    }

    public void setTrendCardMsgItemListener(TrendCardMsgItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null && update != null) {
            listener.onItemClicked(position, update);
        }
    }

    public interface TrendCardMsgItemListener {
        void onItemClicked(int position, TrendMessageUpdate trendMessageUpdate);
    }
}
