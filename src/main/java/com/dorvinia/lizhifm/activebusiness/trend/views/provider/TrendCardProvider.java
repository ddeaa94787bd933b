/*
 * Binds feed entries that may be either a TrendWrapper card or a bare Trend onto one TrendCardItem
 * view type. bindItem stores the position and picks the holder method by the item's runtime type.
 * Both holder methods push the provider's card, header and footer listeners and the cobubTab value
 * into the view, then call setData with the bound position. The listeners and tab come from
 * setters and are read only when a row binds.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.BaseTrendCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardItem;
import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCardItemFooter;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.lang.ref.SoftReference;

import me.drakeet.multitype.Item;

public class TrendCardProvider extends LayoutProvider<Item, TrendCardProvider.TrendCardViewHolder> {

  public static final String TAG = TrendCardProvider.class.getSimpleName();

  private TrendCardItem cardItem;
  private BaseTrendCardItem.TrendCardItemListener cardListener;
  private BaseTrendCardItem.TrendCardItemHeaderListener headerListener;
  private TrendCardItemFooter.TrendCardItemFooterListener footerListener;

  private int cobubTab;

  @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createCardViewHolder(inflater, parent);
  }

  @NonNull protected TrendCardViewHolder createCardViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    cardItem = new TrendCardItem(parent.getContext());
    LogUtils.debug("onCreateViewHolder mTrendCardItem=%s", cardItem);
    // The SoftReference is unwrapped at once; the view is still strongly held by cardItem, so
    // get() returns that same view and not null.
    return new TrendCardViewHolder(new SoftReference<View>(cardItem).get());
  }

  @Override protected void bindItem(@NonNull TrendCardViewHolder holder, @NonNull Item item,
      int position) {
    if (holder != null) {
      // Must run before binding, because setData receives getBindPosition().
      holder.setPosition(position);
      // TrendWrapper is tested first; an item that is neither type binds nothing, so the recycled
      // view keeps its previous content.
      if (item instanceof TrendWrapper) {
        holder.bindCard((TrendWrapper)item);
      } else if (item instanceof Trend) {
        holder.bindInfo((Trend)item);
      }
    }
  }

  public void setCardListener(BaseTrendCardItem.TrendCardItemListener cardListener) {
    this.cardListener = cardListener;
  }

  public void setFooterListener(TrendCardItemFooter.TrendCardItemFooterListener footerListener) {
    this.footerListener = footerListener;
  }

  public void setHeaderListener(BaseTrendCardItem.TrendCardItemHeaderListener headerListener) {
    this.headerListener = headerListener;
  }

  /**
   * Read at bind time, so a change reaches only rows bound afterwards.
   */
  public void setCobubTab(int cobubTab) {
    this.cobubTab = cobubTab;
  }

  class TrendCardViewHolder extends LayoutProvider.ViewHolder {

    TrendCardItem cardItem;

    TrendCardViewHolder(@NonNull View itemView) {
      super(itemView);
      this.cardItem = (TrendCardItem) itemView;
    }

    /**
     * All listeners and the tab are set before setData, so they are already on the view when
     * setData runs; a null trend skips the whole bind.
     */
    void bindInfo(@NonNull Trend info) {
      if (cardItem != null && info != null) {
        cardItem.setTrendCardItemListener(cardListener);
        cardItem.setTrendCardItemHeaderListener(headerListener);
        cardItem.setTrendCardItemFooterListener(footerListener);
        cardItem.setCobubTab(cobubTab);
        cardItem.setData(getBindPosition(), info);
      }
    }

    /**
     * Same sequence as bindInfo, differing only in the setData overload that takes the wrapper.
     */
    void bindCard(@NonNull TrendWrapper card) {
      if (cardItem != null && card != null) {
        cardItem.setTrendCardItemListener(cardListener);
        cardItem.setTrendCardItemHeaderListener(headerListener);
        cardItem.setTrendCardItemFooterListener(footerListener);
        cardItem.setCobubTab(cobubTab);
        cardItem.setData(getBindPosition(), card);
      }
    }
  }
}
