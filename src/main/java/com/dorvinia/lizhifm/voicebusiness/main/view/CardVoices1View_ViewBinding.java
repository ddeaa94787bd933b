/*
 * Assigns the list and title views of a CardVoices1View from its inflated layout and clears them
 * on unbind. unbind throws if it is called again after the fields are cleared.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class CardVoices1View_ViewBinding implements Unbinder {
  private CardVoices1View target;

  @UiThread
  public CardVoices1View_ViewBinding(CardVoices1View target, View source) {
    this.target = target;

    // Both lookups throw when the id is missing or the view has another type, naming the field in
    // the message.
    target.mVoicesRv = Utils.findRequiredViewAsType(source, R.id.rv_voice_list, "field 'mVoicesRv'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'mTitleView'", CardTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardVoices1View target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoicesRv = null;
    target.mTitleView = null;
  }
}
