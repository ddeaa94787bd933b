/*
 * Shows a header bar with a count of new messages and reports taps on it. onCreateViewHolder
 * inflates the bar layout into a BaseRecyclerViewHolder. onBindViewHolder casts the holder and
 * item and calls bindBarData, which formats the count, shows or hides the badge and sets the click
 * handler.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder;
import com.dorvinia.lizhifm.core.model.trend.TrendCountItem;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.ItemViewProvider;

public class TrendNewMessageBarProvider extends ItemViewProvider {

    private TrendNewMessageBarListener listener;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createBarViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // The casts need the holder made by createBarViewHolder and a TrendCountItem; any other
        // item type registered here fails with ClassCastException.
        bindBarData((BaseRecyclerViewHolder) holder, (TrendCountItem) item);
    }

    @NonNull
    protected BaseRecyclerViewHolder createBarViewHolder(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.trend_list_header_remind, parent, false));
    }

    protected void bindBarData(@NonNull BaseRecyclerViewHolder holder, @NonNull TrendCountItem item) {
        TextView messageTv = (TextView) holder.itemView.findViewById(R.id.tv_message_count);
        // Counts over 99 show as "99+", so 150 gives "99+" and 7 gives "7"; a negative count is
        // shown as it is, for example "-3".
        String count = item.count > 99 ? "99+" : "" + item.count;
        if (item.count != 0) {
            messageTv.setBackgroundResource(R.drawable.shape_bg_fe5353_8);
            // Scale is reset to 1 on every bind, so a recycled view always starts unscaled
            // whatever scale was set on it before.
            messageTv.setScaleY(1.0f);
            messageTv.setScaleX(1.0f);
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(String.valueOf(count));
        } else {
            messageTv.setVisibility(View.GONE);
        }

        // Each bind replaces the click listener. It reads the listener field at click time, so
        // setListener takes effect at once, and a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onItemClick();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setListener(TrendNewMessageBarListener listener) {
        this.listener = listener;
    }

    public interface TrendNewMessageBarListener {
        void onItemClick();
    }
}
