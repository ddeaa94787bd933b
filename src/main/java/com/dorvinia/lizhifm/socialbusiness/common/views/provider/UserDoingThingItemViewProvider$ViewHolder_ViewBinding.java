/*
 * Connects a UserDoingThingItemViewProvider.ViewHolder to the views of one inflated row, and later
 * disconnects it. The constructor fills six view fields by id. It also makes the row layout a
 * debounced click target that calls onViewClicked. The row layout itself is not stored in any
 * holder field. unbind clears the fields and the listener, and throws if called a second time.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class UserDoingThingItemViewProvider$ViewHolder_ViewBinding implements Unbinder {
  private UserDoingThingItemViewProvider.ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View clickView;

  @UiThread
  public UserDoingThingItemViewProvider$ViewHolder_ViewBinding(
      final UserDoingThingItemViewProvider.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", RoundedImageView.class);
    target.identityView = Utils.findRequiredViewAsType(source, R.id.identity_view, "field 'identityView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.genderView = Utils.findRequiredViewAsType(source, R.id.gender_view, "field 'genderView'", IconFontTextView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    // Fetched as a plain View with no cast, since the holder only changes its visibility.
    target.mLlStatus = Utils.findRequiredView(source, R.id.ll_statu, "field 'mLlStatus'");
    // Only the click handler is bound to this id, so the view is not cast or assigned to the
    // holder.
    view = Utils.findRequiredView(source, R.id.user_doing_thing_item_layout, "method 'onViewClicked'");
    clickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDoingThingItemViewProvider.ViewHolder target = this.target;
    // Reading the field into a local first lets the holder fields be cleared after this.target is
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitView = null;
    target.identityView = null;
    target.nameView = null;
    target.genderView = null;
    target.statusView = null;
    target.mLlStatus = null;

    // Detaching the listener releases its reference to the holder.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
