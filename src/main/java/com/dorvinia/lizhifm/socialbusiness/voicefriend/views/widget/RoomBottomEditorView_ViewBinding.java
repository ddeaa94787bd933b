/*
 * Wires RoomBottomEditorView to its layout. The constructor stores the edit text and send views in
 * the target's fields and routes send clicks to onViewClicked, and unbind undoes both. unbind may
 * run only once; a second call throws IllegalStateException because target is already null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.socialbusiness.R;

public class RoomBottomEditorView_ViewBinding implements Unbinder {
  private RoomBottomEditorView target;

  private View sendView;

  @UiThread
  public RoomBottomEditorView_ViewBinding(final RoomBottomEditorView target, View source) {
    this.target = target;

    View view;
    target.viewBottomEditText = Utils.findRequiredViewAsType(source, R.id.view_bottom_edit_text, "field 'viewBottomEditText'", EditText.class);
    // findRequiredView fails with this description if the id is missing from the layout. The
    // debounced listener drops a rapid repeat click.
    view = Utils.findRequiredView(source, R.id.view_bottom_send, "field 'viewBottomSend' and method 'onViewClicked'");
    target.viewBottomSend = Utils.castView(view, R.id.view_bottom_send, "field 'viewBottomSend'", LinearLayout.class);
    sendView = view;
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
    RoomBottomEditorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBottomEditText = null;
    target.viewBottomSend = null;

    // Removing the listener stops a later click from calling onViewClicked on the released target.
    sendView.setOnClickListener(null);
    sendView = null;
  }
}
