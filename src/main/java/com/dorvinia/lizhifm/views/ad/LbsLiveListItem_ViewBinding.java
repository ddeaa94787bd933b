/*
 * Butter Knife binding for LbsLiveListItem: the constructor takes the cover image and the tag text
 * from the source view into the target's fields, and unbind sets them back to null. A second
 * unbind throws because the first clears the target reference.
 */
package com.dorvinia.lizhifm.views.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LbsLiveListItem_ViewBinding implements Unbinder {
  private LbsLiveListItem target;

  @UiThread
  public LbsLiveListItem_ViewBinding(LbsLiveListItem target) {
    this(target, target);
  }

  @UiThread
  public LbsLiveListItem_ViewBinding(LbsLiveListItem target, View source) {
    this.target = target;

    // Both ids must exist in the layout with these view types, or the lookup throws.
    target.mCoverImage = Utils.findRequiredViewAsType(source, R.id.live_media_card_cover, "field 'mCoverImage'", ImageView.class);
    target.mTagTv = Utils.findRequiredViewAsType(source, R.id.live_media_card_ad_tag, "field 'mTagTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LbsLiveListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverImage = null;
    target.mTagTv = null;
  }
}
