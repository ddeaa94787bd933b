/*
 * Binds the name, selected icon, medal icon and shadow card of a LiveFansMedalItem by id and nulls
 * all four on unbind. Every lookup is required, so a layout missing any of these ids fails when
 * the binding is built.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveFansMedalItem_ViewBinding implements Unbinder {
  private LiveFansMedalItem target;

  @UiThread
  public LiveFansMedalItem_ViewBinding(LiveFansMedalItem target) {
    // The item serves as its own source view for every lookup.
    this(target, target);
  }

  @UiThread
  public LiveFansMedalItem_ViewBinding(LiveFansMedalItem target, View source) {
    this.target = target;

    // Each lookup also checks the type; a view of another type throws, naming the field in the
    // message.
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.medal_nickname, "field 'mNameView'", TextView.class);
    target.mSelectedIcon = Utils.findRequiredViewAsType(source, R.id.selected_icon, "field 'mSelectedIcon'", TextView.class);
    target.mIconView = Utils.findRequiredViewAsType(source, R.id.medal_icon, "field 'mIconView'", ImageView.class);
    target.mShadowView = Utils.findRequiredViewAsType(source, R.id.medal_shadow, "field 'mShadowView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFansMedalItem target = this.target;
    // unbind is single use: after it clears the target, any further call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameView = null;
    target.mSelectedIcon = null;
    target.mIconView = null;
    target.mShadowView = null;
  }
}
