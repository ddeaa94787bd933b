/*
 * Binds Trend entries to TrendInfoItem views. Creation goes through the overridable
 * createInfoViewHolder. bindItem stores the position and delegates to the holder. The holder gives
 * the view the position and trend first, then the provider's info listener and footer listener,
 * both set through setters.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardItemFooter;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendInfoItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.core.model.trend.Trend;

public class TrendInfoProvider extends LayoutProvider<Trend, TrendInfoProvider.TrendInfoViewHolder> {

  private TrendInfoItem infoItem;
  private TrendInfoItem.TrendInfoItemListener listener;
  private TrendCardItemFooter.TrendCardItemFooterListener footerListener;

  @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createInfoViewHolder(inflater, parent);
  }

  @NonNull protected TrendInfoViewHolder createInfoViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Each call replaces infoItem, so the field only points at the latest view created.
    infoItem = new TrendInfoItem(parent.getContext());
    return new TrendInfoViewHolder(infoItem);
  }

  @Override protected void bindItem(@NonNull TrendInfoViewHolder holder, @NonNull Trend info,
      int position) {
    if (holder != null) {
      // Must run before bindData, because setData receives getBindPosition().
      holder.setPosition(position);
      holder.bindData(info);
    }
  }

  public void setListener(TrendInfoItem.TrendInfoItemListener listener) {
    this.listener = listener;
  }

  /**
   * As with setListener, the value is read when a row binds, so rows already on screen keep the
   * old footer listener until they are rebound.
   */
  public void setFooterListener(TrendCardItemFooter.TrendCardItemFooterListener footerListener) {
    this.footerListener = footerListener;
  }

  class TrendInfoViewHolder extends LayoutProvider.ViewHolder {

    TrendInfoItem infoItem;

    TrendInfoViewHolder(@NonNull View itemView) {
      super(itemView);
      this.infoItem = (TrendInfoItem) itemView;
    }

    /**
     * Listeners are attached after setData, so while setData runs the recycled view still holds
     * its previous listeners; a null trend skips all three calls.
     */
    void bindData(@NonNull Trend info) {
      if (infoItem != null && info != null) {
        infoItem.setData(getBindPosition(), info);
        infoItem.setTrendInfoItemListener(listener);
        infoItem.setTrendCardItemFooterListener(footerListener);
      }
    }
  }
}
