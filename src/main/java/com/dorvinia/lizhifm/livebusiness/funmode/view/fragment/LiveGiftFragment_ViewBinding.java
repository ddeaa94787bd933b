/*
 * Looks up the gift fragment's hit-button stub and gift container in its root view and stores them
 * in the fragment. No clicks are bound here. unbind nulls both fields and may be called only once.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunGiftContainerView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveGiftFragment_ViewBinding implements Unbinder {
  private LiveGiftFragment target;

  @UiThread
  public LiveGiftFragment_ViewBinding(LiveGiftFragment target, View source) {
    this.target = target;

    // The stub is stored as a ViewStub, not yet inflated, so the hit layout exists only after the
    // fragment inflates it.
    target.mHitLayoutStub = Utils.findRequiredViewAsType(source, R.id.hit_btn_stub, "field 'mHitLayoutStub'", ViewStub.class);
    target.mGiftContainer = Utils.findRequiredViewAsType(source, R.id.gift_container, "field 'mGiftContainer'", FunGiftContainerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGiftFragment target = this.target;
    // Throws on a second unbind, when the target is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHitLayoutStub = null;
    target.mGiftContainer = null;
  }
}
