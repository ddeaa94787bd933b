/*
 * Shows a row of three interest tag slots and reports which tag the user picks. onCreateViewHolder
 * inflates the row layout, the holder binds its slots via ButterKnife, and bindItem hands the row
 * position and data to bindItems, which fills the slots in list order and gives each a click
 * handler. A click clears the other labels' isNewClicked flag and forwards the row position, slot
 * index and label to the listener.
 */
package com.dorvinia.lizhifm.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.model.InterestTagsItemData;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.views.InterestTagSingleItemView;

public class InterestTagsProvider extends LayoutProvider<InterestTagsItemData, InterestTagsProvider.ViewHolder> {

  /**
   * May be null; clicks then still reset flags but are not forwarded.
   */
  private final OnInterestTagsProviderListener listener;

  public interface OnInterestTagsProviderListener {
    void onItemSelect(int adapterPosition, int itemIndex, LabelClass itemData);
  }

  public InterestTagsProvider(OnInterestTagsProviderListener listener) {
    this.listener = listener;
  }

  /**
   * 数据绑定
   *
   * @param holder holder
   * @param item 实际数据item
   */
  @Override
  protected void bindItem(@NonNull ViewHolder holder, @NonNull InterestTagsItemData item,
      int position) {
    holder.setPosition(position);
    holder.bindItems(position, item);
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_interest_tag_all_item,
        parent, false));
  }

  public class ViewHolder extends LayoutProvider.BaseViewHolder {

    @BindView(R.id.single_item_1)
    InterestTagSingleItemView singleItem1;
    @BindView(R.id.single_item_2)
    InterestTagSingleItemView singleItem2;
    @BindView(R.id.single_item_3)
    InterestTagSingleItemView singleItem3;

    private InterestTagSingleItemView[] singleItems;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      // Gathered after binding so bindItems and clearItems can reach the slots by index 0 to 2.
      singleItems = new InterestTagSingleItemView[]{singleItem1, singleItem2, singleItem3};
    }

    public void bindItems(final int adapterPosition, final InterestTagsItemData item) {
      if (!ListUtils.isEmpty(item.labelClassList)) {
        // All slots are reset first so a recycled row drops old labels and listeners; with two
        // labels, slot 2 stays cleared.
        clearItems();

        for (int i=0; i<item.labelClassList.size(); i++) {
          singleItems[i].bindLabel(item.labelClassList.get(i));
          // Final copy so each lambda captures its own slot index.
          final int itemIndex = i;

          singleItems[i].setListener(data -> {
            for (LabelClass itemData : item.labelClassList) {
              // Matched by name, so only labels named like the clicked one keep their flag.
              if(!itemData.name.equals(data.name)) {
                itemData.isNewClicked = false;
              }
            }

            if (InterestTagsProvider.this.listener != null) {
              InterestTagsProvider.this.listener.onItemSelect(adapterPosition, itemIndex, data);
            }
          });
        }
      }
    }

    private void clearItems() {
      for (int i=0; i<singleItems.length; i++) {
        singleItems[i].bindLabel(null);
        singleItems[i].setListener(null);
      }
    }

  }

}
