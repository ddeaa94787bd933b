/*
 * One entry of the recently visited row. It inflates its layout, binds its child views by
 * annotation, and fills them from a RecentlyVisited record. The cover goes through the host image
 * loader as a center-cropped circle, the name supports emoji, and the living tag shows only for a
 * record with a positive live id.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.R2;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.RecentlyVisited;

public class RecentlyVisitedItemView extends RelativeLayout {

  /**
   * Assigned by ButterKnife.bind in initView; all four fields stay null until then.
   */
  @BindView(R2.id.iv_cover_bg)
  ImageView ivCoverBg;
  @BindView(R2.id.iv_cover)
  ImageView ivCover;
  @BindView(R2.id.tv_user_name)
  EmojiTextView tvUserName;
  @BindView(R2.id.tv_living_tag)
  TextView tvLivingTag;

  public RecentlyVisitedItemView(Context context) {
    this(context, null);
  }

  public RecentlyVisitedItemView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * The other constructors chain here, so every instance inflates and binds its views.
   */
  public RecentlyVisitedItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    inflate(getContext(), R.layout.view_recently_visited_item, this);
    ButterKnife.bind(this);
  }

  public void bindVisited(RecentlyVisited visited) {
    // A record without a user returns early, leaving the cover and name this view showed before.
    if (visited == null || visited.user == null) {
      return;
    }
    ILiveImageLoaderBuilderService builder =
        ServiceLocator.HostServices.liveImageLoader.with();
    builder.load(visited.user.getImage());
    builder.centerCrop();
    builder.circle();
    builder.into(ivCover);
    tvUserName.setEmojiText(visited.user.name);
    // A positive liveId shows the living tag. Zero or a negative value makes it INVISIBLE, so it
    // still keeps its space in the layout.
    if (visited.liveId > 0) {
      ivCoverBg.setVisibility(View.VISIBLE);
      tvLivingTag.setVisibility(View.VISIBLE);
    } else {
      ivCoverBg.setVisibility(View.VISIBLE);
      tvLivingTag.setVisibility(View.INVISIBLE);
    }
  }

}
