/*
 * Renders TrendShare rows on TrendForwardItem views built in code. bindItem saves the position on
 * the holder before binding. The holder passes that position, the share and the provider's
 * listener to the view.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendForwardItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;

public class TrendForwardProvider
    extends LayoutProvider<TrendShare, TrendForwardProvider.TrendForwardViewHolder> {

  private TrendForwardItem forwardItem;
  private TrendForwardItem.TrendForwardItemListener listener;

  @Override protected void bindItem(@NonNull TrendForwardViewHolder holder,
      @NonNull TrendShare item, int position) {
    if (holder != null) {
      // Must run before bindData, because setData receives getBindPosition().
      holder.setPosition(position);
      holder.bindData(item);
    }
  }

  @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // forwardItem is overwritten by every new holder, so it tracks only the most recently created
    // view; each holder keeps its own reference.
    forwardItem= new TrendForwardItem(parent.getContext());
    return new TrendForwardViewHolder(forwardItem);
  }

  class TrendForwardViewHolder extends LayoutProvider.ViewHolder {

    private TrendForwardItem forwardItem;

    public TrendForwardViewHolder(View itemView) {
      super(itemView);
      this.forwardItem = (TrendForwardItem) itemView;
    }

    /**
     * A null share skips binding; the listener is read from the provider now, so setListener
     * changes reach a row only when it is next bound.
     */
    public void bindData(TrendShare item) {
      if (forwardItem != null && item != null) {
        forwardItem.setData(getBindPosition(), item);
        forwardItem.setTrendForwardItemListener(listener);
      }
    }
  }

  public void setListener(TrendForwardItem.TrendForwardItemListener listener) {
    this.listener = listener;
  }
}
