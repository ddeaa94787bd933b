/*
 * Assigns PostDraftlistItem's duration text, name text and cover image fields from views found by
 * id inside the given source view, and clears them again in unbind. findRequiredViewAsType throws
 * if a view is missing or has another type, and the quoted string names the field in that error.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class PostDraftlistItem_ViewBinding implements Unbinder {
  private PostDraftlistItem target;

  @UiThread
  public PostDraftlistItem_ViewBinding(PostDraftlistItem target, View source) {
    this.target = target;

    target.soundDurationTextView = Utils.findRequiredViewAsType(source, R.id.tv_sound_duration, "field 'soundDurationTextView'", TextView.class);
    target.soundNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_sound_name, "field 'soundNameTextView'", TextView.class);
    target.icCover = Utils.findRequiredViewAsType(source, R.id.iv_draft_cover, "field 'icCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDraftlistItem target = this.target;
    // unbind works once; the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.soundDurationTextView = null;
    target.soundNameTextView = null;
    target.icCover = null;
  }
}
