/*
 * Binds extended tag items into RecyclerView rows. The provider inflates the row layout, and each
 * view holder fills a name (as text or as an image) plus an icon. On every bind the holder
 * attaches a new TagClickListener, which routes clicks back to the holder's onTagClick. A name
 * that is a network URL is drawn as a rounded image and the text is hidden; any other name is
 * shown as text and the image is hidden.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.channel.model.ExtTagItem;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import android.webkit.URLUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.report.TagEventTracker;

public class ExtTagProvider extends LayoutProvider<ExtTagItem, ExtTagProvider.ExtTagViewHolder> {

  /**
   * Delegates to the holder; the position is not used.
   */
  @Override protected void bindItem(@NonNull ExtTagViewHolder holder, @NonNull ExtTagItem item,
      int position) {
    holder.bind(item);
  }

  @Override @NonNull protected RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new ExtTagViewHolder(inflater.inflate(R.layout.voice_main_channel_tag_ext_item, null));
  }

  public class ExtTagViewHolder extends LayoutProvider.BaseViewHolder {

    private TextView titleView;
    private ImageView iconView;
    private ImageView nameImage;

    public ExtTagViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_tag_name);
      iconView = itemView.findViewById(R.id.iv_tags_icon);
      nameImage = itemView.findViewById(R.id.iv_tag_name);
    }

    /**
     * A null item leaves the row as it was. For a non-null item, both branches below set the name
     * text or image and the visibility of both views, so a recycled row does not keep the previous
     * item's name.
     */
    public void bind(ExtTagItem item) {
      if (item != null) {
        // the name may be an image url, shown as a picture instead of text
        if (URLUtil.isNetworkUrl(item.name)) {
          VoiceImageLoader.newBuilder()
              .setUrl(item.name)
              .setErrorResId(R.drawable.voice_ic_channel_default_bg)
              .setRoundCorners(DensityUtils2.dpToPx(itemView.getContext(), 3.0f))
              .display(nameImage);
          nameImage.setVisibility(View.VISIBLE);
          titleView.setVisibility(View.GONE);
        } else {
          if (item.name != null) {
            titleView.setText(item.name);
          } else {
            titleView.setText("");
          }
          titleView.setVisibility(View.VISIBLE);
          nameImage.setVisibility(View.GONE);
        }
        // A missing thumbnail clears the icon so the previous row's picture does not linger.
        // Unlike the name image, the icon load skips the cache.
        if (item.thumbUrl != null) {
          VoiceImageLoader.newBuilder()
              .setUrl(item.thumbUrl)
              .setErrorResId(R.drawable.voice_ic_channel_default_bg)
              .setNoCache()
              .setRoundCorners(DensityUtils2.dpToPx(itemView.getContext(), 3.0f))
              .display(iconView);
        } else {
          iconView.setImageDrawable(null);
        }
        itemView.setOnClickListener(new TagClickListener(this, item));
      }
    }


    /**
     * Passes the item's action string to SystemUtils.handleActionJson only when it is present,
     * then reports the click with the item name. That name may be the image URL when it was shown
     * as a picture.
     */
    final void onTagClick(ExtTagItem item, View v) {
      if (item.action != null) {
        SystemUtils.handleActionJson(itemView.getContext(), item.action);
      }
      TagEventTracker.trackChannelClick(itemView.getContext(), item.name);
    }
  }
}
