/*
 * Binds home tag entries into list rows and opens the matching screen when a row is tapped. Each
 * bind sets a title and a rounded icon. City-flagged tags display the entry returned by
 * HomeTagUtils.selectUserTag, and all other tags display themselves. A click on a city tag starts
 * VoiceCityActivity with the tag. Any other tag starts SecondChannelActivity with the tag and its
 * child tags, and the click is reported after the activity is started.
 */
package com.dorvinia.lizhifm.voicebusiness.channel.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.channel.view.SecondChannelActivity;
import com.dorvinia.lizhifm.voicebusiness.channel.view.VoiceCityActivity;
import com.dorvinia.lizhifm.voicebusiness.common.managers.VoiceImageLoader;
import com.dorvinia.lizhifm.voicebusiness.main.card.HomeTagUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.report.TagEventTracker;

import java.util.ArrayList;

public class HomeTagProvider extends LayoutProvider<HomeTagInfo, HomeTagProvider.HomeTagViewHolder> {

  @Override protected void bindItem(@NonNull HomeTagViewHolder holder, @NonNull HomeTagInfo item, int position) {
    holder.bind(item);
  }


  @NonNull @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return new HomeTagViewHolder(inflater.inflate(R.layout.voice_main_channel_tag_item, null));
  }

  public class HomeTagViewHolder extends LayoutProvider.BaseViewHolder {

    private TextView titleView;
    private ImageView iconView;

    public HomeTagViewHolder(View itemView) {
      super(itemView);
      titleView = itemView.findViewById(R.id.tv_tag_name);
      iconView = itemView.findViewById(R.id.iv_tags_icon);
    }

    public void bind(HomeTagInfo item) {
      if (item != null) {
        // info is only what gets displayed. The click handler below still reads the original item
        // for its id, flag, name and children.
        HomeTagInfo info = item;
        // bit 1 of rFlag marks a city tag
        if (BitUtils.isBitSet(item.rFlag, 1)) {
          info = HomeTagUtils.selectUserTag(item);
        }
        // A blank or null name clears titleView, so a recycled row drops the previous name.
        if (!StringUtils2.isBlankOrNull(info.name)) {
          titleView.setText(info.name);
        } else {
          titleView.setText("");
        }
        // A null thumbnail clears the icon so a recycled row does not keep the previous picture.
        // The corner radius here is 2.7dp, against 3dp in the extended tag rows.
        if (info.thumbUrl != null) {
          VoiceImageLoader.newBuilder()
                  .setUrl(info.thumbUrl)
                  .setErrorResId(R.drawable.voice_ic_channel_default_bg)
                  .setRoundCorners(DensityUtils2.dpToPx(itemView.getContext(), 2.7f))
                  .display(iconView);
        } else {
          iconView.setImageDrawable(null);
        }
        // A new listener is attached on every bind and captures this item, so a recycled row opens
        // the tag it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Logs the original item's fields, not those of the substituted display entry.
            LzLogger.log("tag id=%d, name=%s,rFlag=%d", item.tagId, item.name, item.rFlag);
            if (BitUtils.isBitSet(item.rFlag, 1)) {
              itemView.getContext().startActivity(VoiceCityActivity.intentFor(itemView.getContext(),item));
            } else {
              // The cast is needed because putParcelableArrayListExtra takes an ArrayList. The
              // second screen builds tabs only when ListUtils.isEmpty reports this list as
              // non-empty.
              ArrayList<HomeTagInfo> children = (ArrayList<HomeTagInfo>) item.childTagInfos;
              itemView.getContext().startActivity(SecondChannelActivity.intentFor(itemView.getContext(), item, children));
            }
            // Reported after startActivity returns, using the original item's name.
            TagEventTracker.trackClassClick(itemView.getContext(), item.name);
            NBSActionInstrumentation.onClickEventExit();
          }
        });
      }
    }
  }
}
