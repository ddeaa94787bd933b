/*
 * Wires QunVestUpdateActivity's annotated fields and click handler to views in its layout, and
 * undoes the wiring in unbind. The constructor looks up each view by id and throws with the field
 * name when one is missing or of the wrong type. It attaches debouncing listeners to the save and
 * preview views; both forward to target.onClick, which switches on the view id. unbind clears the
 * fields and listeners once, and a second call throws.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagecenter.R;

public class QunVestUpdateActivity_ViewBinding implements Unbinder {
  private QunVestUpdateActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewSaveQunVest;

  private View viewPreviewQunVest;

  @UiThread
  public QunVestUpdateActivity_ViewBinding(final QunVestUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.editorContent = Utils.findRequiredViewAsType(source, R.id.editor_content, "field 'editorContent'", EditText.class);
    target.leftWordsView = Utils.findRequiredViewAsType(source, R.id.left_words_view, "field 'leftWordsView'", TextView.class);
    target.qunVestView = Utils.findRequiredViewAsType(source, R.id.qun_vest_view, "field 'qunVestView'", ImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_qun_vest_view, "field 'saveQunVestView' and method 'onClick'");
    target.saveQunVestView = Utils.castView(view, R.id.save_qun_vest_view, "field 'saveQunVestView'", TextView.class);
    viewSaveQunVest = view;
    // DebouncingOnClickListener drops further clicks until the next main-thread frame, so a double
    // tap cannot run save or preview twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The preview view has no field on the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.preview_qun_vest_view, "method 'onClick'");
    viewPreviewQunVest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QunVestUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.editorContent = null;
    target.leftWordsView = null;
    target.qunVestView = null;
    target.nameView = null;
    target.saveQunVestView = null;

    // Detaching the listeners releases the anonymous classes that still hold the local target
    // reference.
    viewSaveQunVest.setOnClickListener(null);
    viewSaveQunVest = null;
    viewPreviewQunVest.setOnClickListener(null);
    viewPreviewQunVest = null;
  }
}
