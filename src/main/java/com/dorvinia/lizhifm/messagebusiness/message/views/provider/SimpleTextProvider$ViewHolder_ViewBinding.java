package com.dorvinia.lizhifm.messagebusiness.message.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

/**
 * Created by ButterKnife.bind in ViewHolder. It sets contentTV from the inflated layout.
 */
public class SimpleTextProvider$ViewHolder_ViewBinding implements Unbinder {
  private SimpleTextProvider.ViewHolder target;

  @UiThread
  public SimpleTextProvider$ViewHolder_ViewBinding(SimpleTextProvider.ViewHolder target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.content view.
    target.contentTV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleTextProvider.ViewHolder target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentTV = null;
  }
}
