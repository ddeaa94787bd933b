/*
 * Supplies a list row built around one view passed in at construction: onCreateViewHolder wraps
 * that stored view in a FixedViewHolder, and bindItem does nothing, so the row shows whatever the
 * view already holds.
 */
package com.dorvinia.lizhifm.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;

import me.drakeet.multitype.Item;

public class FixedViewProvider extends LayoutProvider<Item, FixedViewProvider.FixedViewHolder> {

  /**
   * Reused by every onCreateViewHolder call instead of inflating a layout.
   */
  private View view;

  public FixedViewProvider(View view) {
    this.view = view;
  }

  /**
   * 数据绑定
   *
   * @param holder  holder
   * @param dataItem 实际数据item
   */
  @Override
  protected void bindItem(@NonNull FixedViewProvider.FixedViewHolder holder, @NonNull Item dataItem,
      int position) {}

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return new FixedViewHolder(view);
  }

  public static class FixedViewHolder extends RecyclerView.ViewHolder {
    public FixedViewHolder(View itemView) {
      super(itemView);
    }
  }
}
