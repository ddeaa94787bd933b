/*
 * ButterKnife view binding for QunsListAdapter.QunListItemViewHolder: the constructor finds each
 * annotated view in source by id and assigns it to the holder's fields, and unbind sets them back
 * to null. A binding is one-shot; a second unbind throws.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.messagecenter.R;

public class QunsListAdapter$QunListItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QunsListAdapter.QunListItemViewHolder target;

  @UiThread
  public QunsListAdapter$QunListItemViewHolder_ViewBinding(QunsListAdapter.QunListItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent from the layout or the view has another
    // type; the quoted field name appears in that error.
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", RoundedImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.announcementView = Utils.findRequiredViewAsType(source, R.id.announcement_view, "field 'announcementView'", TextView.class);
    target.membersView = Utils.findRequiredViewAsType(source, R.id.members_view, "field 'membersView'", TextView.class);
    target.qunMsgFreeView = Utils.findRequiredViewAsType(source, R.id.qun_msg_free_view, "field 'qunMsgFreeView'", IconFontTextView.class);
    target.qunLevelView = Utils.findRequiredViewAsType(source, R.id.qun_level_view, "field 'qunLevelView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QunsListAdapter.QunListItemViewHolder target = this.target;
    // target is cleared before the fields so this binding cannot be unbound twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitView = null;
    target.nameView = null;
    target.announcementView = null;
    target.membersView = null;
    target.qunMsgFreeView = null;
    target.qunLevelView = null;
  }
}
