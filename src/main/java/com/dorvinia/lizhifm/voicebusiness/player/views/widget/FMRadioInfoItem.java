/*
 * Stacks a title, subtitle and content line vertically; each is a marquee-capable text view
 * inflated from a layout resource and set through plain setters. setChildViewLayoutParams adjusts
 * spacing: the subtitle gets a fixed top margin, and the item's own bottom margin scales with the
 * given container height.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class FMRadioInfoItem extends LinearLayout {
  private MarqueeControlTextView titleView;
  private MarqueeControlTextView subtitleView;
  private MarqueeControlTextView contentView;

  public FMRadioInfoItem(Context context) {
    this(context, null);
  }

  public FMRadioInfoItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.view_fm_radioinfo_item, this);
    setOrientation(VERTICAL);
    titleView = findViewById(R.id.fm_radioinfo_item_title);
    subtitleView = findViewById(R.id.fm_radio_item_subtitle);
    contentView = findViewById(R.id.fm_radioinfo_item_content);
  }

  public void setChildViewLayoutParams(int childPosition, int childContainerHeight) {
    //Subtitle Part
    LayoutParams subtitlelp = (LayoutParams) subtitleView.getLayoutParams();
    // The subtitle's params must be LinearLayout params; its top margin is a fixed 6.25 dp
    // converted to pixels.
    if (subtitlelp != null) {
      subtitlelp.topMargin = ScreenUtils.dpToPx(getContext(), 6.25f);
    }

    // This item must sit in a FrameLayout; its bottom margin is 28% of the given height, e.g. 172
    // gives (int) 48.16 = 48.
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
    if (lp != null) {
      lp.bottomMargin = (int) (childContainerHeight * 0.28f);
    }
  }

  public void setTitle(String title) {
    titleView.setText(title);
  }

  public void setSubTitle(String value) {
    subtitleView.setText(value);
  }

  public void setContent(String content) {
    contentView.setText(content);
  }

  /**
   * Applies the same marquee setting to all three text views.
   */
  public void setTextViewsCanMarquee(boolean canMarquee) {
    titleView.setCanMarquee(canMarquee);
    subtitleView.setCanMarquee(canMarquee);
    contentView.setCanMarquee(canMarquee);
  }
}
