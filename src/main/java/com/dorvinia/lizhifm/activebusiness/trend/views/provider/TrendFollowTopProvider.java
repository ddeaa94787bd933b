/*
 * Shows UserStatusItem entries in TrendFollowTopItem views wrapped in the shared
 * BaseRecyclerViewHolder, with no listener or stored state on the provider. bindItem recovers the
 * view from holder.itemView and passes it the position and the data.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendFollowTopItem;
import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.common.base.views.widget.viewholder.BaseRecyclerViewHolder;
import com.dorvinia.lizhifm.core.model.trend.UserStatusItem;

public class TrendFollowTopProvider extends BaseItemProvider<UserStatusItem, BaseRecyclerViewHolder> {

  @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createFollowTopViewHolder(inflater, parent);
  }

  /**
   * Protected so a subclass can supply a different holder, but bindItem casts itemView to
   * TrendFollowTopItem, so any override must still wrap such a view.
   */
  @NonNull protected BaseRecyclerViewHolder createFollowTopViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    TrendFollowTopItem fellowItem = new TrendFollowTopItem(parent.getContext());
    return new BaseRecyclerViewHolder(fellowItem);
  }

  @Override
  protected void bindItem(@NonNull BaseRecyclerViewHolder holder, @NonNull UserStatusItem data, int position) {
    TrendFollowTopItem trendFollowTopItem = (TrendFollowTopItem) holder.itemView;
    // Uses the position argument, not the holder's adapter position. RecyclerView can report
    // NO_POSITION (-1) for the latter while adapter changes are pending.
    trendFollowTopItem.setData(position, data);
  }
}
