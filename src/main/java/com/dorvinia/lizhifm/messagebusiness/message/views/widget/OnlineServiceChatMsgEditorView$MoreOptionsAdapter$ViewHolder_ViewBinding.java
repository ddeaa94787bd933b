/*
 * Fills the ViewHolder of a more-options grid cell with its image, title and badge views, then
 * clears them again. The constructor finds each view by id in the given cell view and casts it to
 * the expected widget type. unbind() drops the holder reference before it clears the fields, so a
 * second call throws IllegalStateException rather than clearing twice.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class OnlineServiceChatMsgEditorView$MoreOptionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OnlineServiceChatMsgEditorView.MoreOptionsAdapter.ViewHolder target;

  @UiThread
  public OnlineServiceChatMsgEditorView$MoreOptionsAdapter$ViewHolder_ViewBinding(OnlineServiceChatMsgEditorView.MoreOptionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the field name, so a missing or wrongly typed view in the cell layout
    // fails with an error naming the holder field that could not be filled.
    target.optionImg = Utils.findRequiredViewAsType(source, R.id.option_img, "field 'optionImg'", ImageView.class);
    target.optionTitle = Utils.findRequiredViewAsType(source, R.id.option_title, "field 'optionTitle'", TextView.class);
    target.optionNewestCountView = Utils.findRequiredViewAsType(source, R.id.option_newest_count_view, "field 'optionNewestCountView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineServiceChatMsgEditorView.MoreOptionsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optionImg = null;
    target.optionTitle = null;
    target.optionNewestCountView = null;
  }
}
