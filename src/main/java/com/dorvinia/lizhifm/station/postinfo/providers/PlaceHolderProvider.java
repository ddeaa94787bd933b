package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.R;

import me.drakeet.multitype.Item;

/**
 * 占位图
 */
public class PlaceHolderProvider extends LayoutProvider<Item, PlaceHolderProvider.PlaceHolderViewHolder> {

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // attachToRoot is false because RecyclerView attaches the view itself.
    View view = inflater.inflate(R.layout.view_place_holder, parent, false);
    return new PlaceHolderViewHolder(view);
  }

  /**
   * Nothing to bind; the layout is static.
   */
  @Override
  protected void bindItem(@NonNull PlaceHolderViewHolder viewHolder, @NonNull Item item, int position) {

  }

  public static class PlaceHolderViewHolder extends RecyclerView.ViewHolder {

    public PlaceHolderViewHolder(View itemView) {
      super(itemView);
    }
  }
}
