/*
 * Binds AddToPlaylistItemView's cover image and two text fields to child views found by resource
 * id, and unbind() clears them again. The constructor must run before unbind(), and unbind() can
 * run only once.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AddToPlaylistItemView_ViewBinding implements Unbinder {
  private AddToPlaylistItemView target;

  @UiThread
  public AddToPlaylistItemView_ViewBinding(AddToPlaylistItemView target) {
    // The view itself is the root searched for the child ids.
    this(target, target);
  }

  @UiThread
  public AddToPlaylistItemView_ViewBinding(AddToPlaylistItemView target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws an exception naming the field if the id is
    // absent or the view has another type.
    target.txvProgramNumber = Utils.findRequiredViewAsType(source, R.id.txv_program_number, "field 'txvProgramNumber'", TextView.class);
    target.txvPlaylistName = Utils.findRequiredViewAsType(source, R.id.txv_playlist_name, "field 'txvPlaylistName'", TextView.class);
    target.icCover = Utils.findRequiredViewAsType(source, R.id.ic_cover, "field 'icCover'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddToPlaylistItemView target = this.target;
    // A second unbind() call fails here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvProgramNumber = null;
    target.txvPlaylistName = null;
    target.icCover = null;
  }
}
