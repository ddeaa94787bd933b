/*
 * Renders TrendComment rows on TrendCommentItem views built in code. onCreateViewHolder delegates
 * to createCommentViewHolder, which a subclass can override. bindItem stores the row position on
 * the holder and then binds. The holder passes the position, the comment and the provider's
 * listener to the view.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.activebusiness.trend.views.items.TrendCommentItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;

public class TrendCommentProvider extends LayoutProvider<TrendComment, TrendCommentProvider.TrendCommentViewHolder> {

  private TrendCommentItem commentItem;
  private TrendCommentItem.OnCommentItemListener listener;

  @NonNull @Override protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createCommentViewHolder(inflater, parent);
  }

  /**
   * Also records the newest view in commentItem; each call overwrites it, so it refers only to the
   * last view created, not to any particular row.
   */
  @NonNull protected TrendCommentViewHolder createCommentViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    commentItem = new TrendCommentItem(parent.getContext());
    return new TrendCommentViewHolder(commentItem);
  }

  @Override protected void bindItem(@NonNull TrendCommentViewHolder holder, @NonNull TrendComment comment,
      int position) {
    if (holder != null) {
      // Must run before bindData, because setData receives getBindPosition().
      holder.setPosition(position);
      holder.bindData(comment);
    }
  }

  /**
   * Taken at bind time, so rows already bound keep the previous listener until they are rebound.
   */
  public void setListener(TrendCommentItem.OnCommentItemListener listener) {
    this.listener = listener;
  }

  class TrendCommentViewHolder extends LayoutProvider.ViewHolder {

    TrendCommentItem commentItem;

    TrendCommentViewHolder(@NonNull View itemView) {
      super(itemView);
      this.commentItem = (TrendCommentItem) itemView;
    }

    /**
     * setData runs before the listener is attached; a null comment leaves the view untouched.
     */
    void bindData(@NonNull TrendComment comment) {
      if (commentItem != null && comment != null) {
        commentItem.setData(getBindPosition(), comment);
        commentItem.setTrendCommentItemListener(listener);
      }
    }
  }
}
