/*
 * Renders TrendMessage rows on TrendMessageItem views made in code. bindItem stores the position
 * and then calls the holder. The holder passes that position and the message to the view, then
 * hands it the provider's listener.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendMessageItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.core.model.trend.TrendMessage;

public class TrendMessageProvider extends LayoutProvider<TrendMessage, TrendMessageProvider.TrendMessageViewHolder> {

  private TrendMessageItem messageItem;
  private TrendMessageItem.TrendMessageItemListener listener;

  @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createMessageViewHolder(inflater, parent);
  }

  @NonNull protected TrendMessageViewHolder createMessageViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Every call overwrites messageItem, so it refers only to the newest view.
    messageItem = new TrendMessageItem(parent.getContext());
    return new TrendMessageViewHolder(messageItem);
  }

  @Override protected void bindItem(@NonNull TrendMessageViewHolder holder, @NonNull TrendMessage message,
      int position) {
    if (holder != null) {
      // Must run before bindData, because setData receives getBindPosition().
      holder.setPosition(position);
      holder.bindData(message);
    }
  }

  public void setListener(TrendMessageItem.TrendMessageItemListener listener) {
    this.listener = listener;
  }

  class TrendMessageViewHolder extends LayoutProvider.ViewHolder {

    TrendMessageItem messageItem;

    TrendMessageViewHolder(@NonNull View itemView) {
      super(itemView);
      this.messageItem = (TrendMessageItem) itemView;
    }

    /**
     * A null message leaves the view as it was. The listener goes in through
     * setTrendCardItemListener and is read from the provider at bind time, so a later setListener
     * reaches a row only on its next bind.
     */
    void bindData(@NonNull TrendMessage message) {
      if (messageItem != null && message != null) {
        messageItem.setData(getBindPosition(), message);
        messageItem.setTrendCardItemListener(listener);
      }
    }
  }
}
