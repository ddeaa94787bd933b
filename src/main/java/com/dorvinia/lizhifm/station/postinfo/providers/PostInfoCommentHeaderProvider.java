/*
 * Renders a SimpleItem as a comment-list header. The item's description is shown in a text view
 * that ButterKnife binds when each holder is built.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleItem;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.R;

public class PostInfoCommentHeaderProvider
        extends LayoutProvider<SimpleItem, PostInfoCommentHeaderProvider.ViewHolder> {

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Inflated per holder and not attached, since RecyclerView adds the view to parent.
    View itemView =
        inflater.inflate(R.layout.view_post_info_comment_item_header, parent, false);
    return new ViewHolder(itemView);
  }

  @Override
  protected void bindItem(@NonNull ViewHolder viewHolder, @NonNull SimpleItem item,
      int position) {
    viewHolder.setPosition(position);
    viewHolder.tvDescription.setText(item.description);
  }

  class ViewHolder extends BaseViewHolder {

    @BindView(R.id.tv_description) TextView tvDescription;

    ViewHolder(View itemView) {
      super(itemView);

      // Must run in the constructor: it fills tvDescription through the matching ViewBinding
      // class, and bindItem would hit a null field without it.
      ButterKnife.bind(this, itemView);
    }
  }
}
