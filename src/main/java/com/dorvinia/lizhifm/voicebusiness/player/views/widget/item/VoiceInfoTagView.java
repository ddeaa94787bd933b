/*
 * Inflates a tab item showing a fixed tab name and an optional comment count whose visibility,
 * text and weight callers set afterwards.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget.item;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceInfoTagView extends FrameLayout {

  private TextView tabNameView;
  private TextView commentCountView;

  public VoiceInfoTagView(Context context, String tabName) {
    super(context);
    initView(context, tabName);
  }

  private void initView(Context context, String tabName) {
    LayoutInflater.from(context).inflate(R.layout.player_voice_info_comment_tab_item, this, true);
    tabNameView = this.findViewById(R.id.tv_tab_name);
    commentCountView = this.findViewById(R.id.tv_comment_count);
    tabNameView.setText(tabName);
  }

  public void setCommentCount(String commentCount) {
    // Null hides the count with GONE so it takes no space; any other string, empty included, is
    // shown as given.
    if (commentCount == null) {
      commentCountView.setVisibility(GONE);
    } else {
      commentCountView.setVisibility(VISIBLE);
      commentCountView.setText(commentCount);
    }
  }

  public void setTextBold(boolean isBold) {
    // One style goes to both views; the null typeface keeps the default family.
    int typeFaceStyle = isBold ? Typeface.BOLD : Typeface.NORMAL;
    tabNameView.setTypeface(null, typeFaceStyle);
    commentCountView.setTypeface(null, typeFaceStyle);
  }
}
