/*
 * Connects SimpleTextProvider.ViewHolder to the TextView with id content inside a row, and later
 * releases that reference.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

/**
 * Binds SimpleTextProvider.ViewHolder's text view.
 */
public class SimpleTextProvider$ViewHolder_ViewBinding implements Unbinder {
  private SimpleTextProvider.ViewHolder target;

  @UiThread
  public SimpleTextProvider$ViewHolder_ViewBinding(SimpleTextProvider.ViewHolder target, View source) {
    this.target = target;
    // findRequiredViewAsType throws if the row has no view with this id or that view is not a
    // TextView, so a wrong layout fails at bind time; the string names the field in that error.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleTextProvider.ViewHolder target = this.target;
    // A second unbind throws, so each binding can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the reference lets the view be freed while the holder lives on.
    target.contentTV = null;
  }
}
