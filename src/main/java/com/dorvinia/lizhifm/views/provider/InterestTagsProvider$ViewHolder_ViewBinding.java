/*
 * Binds the three tag slot views of an InterestTagsProvider row holder: the constructor finds each
 * required view by id in the source view and stores it, cast, in the holder's fields, and unbind
 * sets those fields back to null.
 */
package com.dorvinia.lizhifm.views.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.views.InterestTagSingleItemView;

public class InterestTagsProvider$ViewHolder_ViewBinding implements Unbinder {
  private InterestTagsProvider.ViewHolder target;

  @UiThread
  public InterestTagsProvider$ViewHolder_ViewBinding(InterestTagsProvider.ViewHolder target,
      View source) {
    this.target = target;

    target.singleItem1 = Utils.findRequiredViewAsType(source, R.id.single_item_1, "field 'singleItem1'", InterestTagSingleItemView.class);
    target.singleItem2 = Utils.findRequiredViewAsType(source, R.id.single_item_2, "field 'singleItem2'", InterestTagSingleItemView.class);
    target.singleItem3 = Utils.findRequiredViewAsType(source, R.id.single_item_3, "field 'singleItem3'", InterestTagSingleItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestTagsProvider.ViewHolder target = this.target;
    // Dropping target below makes a second unbind throw here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.singleItem1 = null;
    target.singleItem2 = null;
    target.singleItem3 = null;
  }
}
