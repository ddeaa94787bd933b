/*
 * Binds TrendCardPlaylistView's fields to views in its inflated layout and wires its click and
 * long-click handlers to them. The constructor does all the lookups and listener setup, and unbind
 * reverses them. The content view and the info layout are kept in fields so unbind can remove
 * their listeners.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

public class TrendCardPlaylistView_ViewBinding implements Unbinder {
  private TrendCardPlaylistView target;

  private View contentView;

  private View infoLayoutView;

  @UiThread
  public TrendCardPlaylistView_ViewBinding(final TrendCardPlaylistView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // methods in the error message.
    view = Utils.findRequiredView(source, R.id.trend_card_playlist_content, "field 'mContent', method 'onClick', and method 'onLongClick'");
    target.mContent = Utils.castView(view, R.id.trend_card_playlist_content, "field 'mContent'", EmojiTextView.class);
    // Kept so unbind can later detach both listeners from the same view.
    contentView = view;
    // ButterKnife's debouncing listener drops a second click arriving before the first has been
    // handled, then forwards the view cast to EmojiTextView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(Utils.<EmojiTextView>castParam(v, "doClick", 0, "onClick", 0, EmojiTextView.class));
      }
    });
    // Returns the target's result, so whether the long press is consumed is decided by
    // TrendCardPlaylistView.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(Utils.<EmojiTextView>castParam(v, "onLongClick", 0, "onLongClick", 0, EmojiTextView.class));
      }
    });
    target.mPlaylistName = Utils.findRequiredViewAsType(source, R.id.trend_card_playlist_name, "field 'mPlaylistName'", EmojiTextView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.trend_card_playlist_author_name, "field 'mAuthorName'", EmojiTextView.class);
    target.mPlaylistCount = Utils.findRequiredViewAsType(source, R.id.trend_card_playlist_count, "field 'mPlaylistCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.trend_card_playlist_info_layout, "field 'mPlaylistInfoLayout' and method 'onClick'");
    target.mPlaylistInfoLayout = Utils.castView(view, R.id.trend_card_playlist_info_layout, "field 'mPlaylistInfoLayout'", ConstraintLayout.class);
    infoLayoutView = view;
    // The info layout calls the no-argument onClick, which opens the playlist page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.mIvCover = Utils.findRequiredViewAsType(source, R.id.iv_playlist_cover, "field 'mIvCover'", ImageView.class);
    target.mImgOperateTag = Utils.findRequiredViewAsType(source, R.id.img_operate_tag, "field 'mImgOperateTag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendCardPlaylistView target = this.target;
    // A second call throws, since the target reference was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContent = null;
    target.mPlaylistName = null;
    target.mAuthorName = null;
    target.mPlaylistCount = null;
    target.mPlaylistInfoLayout = null;
    target.mIvCover = null;
    target.mImgOperateTag = null;

    // Removing listeners stops these views from calling back into the released target.
    contentView.setOnClickListener(null);
    contentView.setOnLongClickListener(null);
    contentView = null;
    infoLayoutView.setOnClickListener(null);
    infoLayoutView = null;
  }
}
