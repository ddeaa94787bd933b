/*
 * Binds the single count view of a KaraokeVoteCountView, a CountAnimationTextView, and nulls it on
 * unbind. The constructor needs the inflated view as source, and unbind may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.CountAnimationTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of KaraokeVoteCountView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class KaraokeVoteCountView_ViewBinding implements Unbinder {
  private KaraokeVoteCountView target;

  public KaraokeVoteCountView_ViewBinding(KaraokeVoteCountView target, View source) {
    this.target = target;

    // Throws if room_lizhi_num_tv is missing or is not a CountAnimationTextView.
    target.roomLizhiNumTv = Utils.findRequiredViewAsType(source, R.id.room_lizhi_num_tv, "field 'roomLizhiNumTv'", CountAnimationTextView.class);
  }

  @Override
  public void unbind() {
    KaraokeVoteCountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomLizhiNumTv = null;
  }
}
