/*
 * Fills three view fields of the activity from a source view when the binding is constructed, and
 * clears them on unbind. The stored target is both the object to clear and the sign that the
 * binding is still live, so each instance can unbind once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of LZPaiHomePageActivity: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class LZPaiHomePageActivity_ViewBinding implements Unbinder {
  private LZPaiHomePageActivity target;

  public LZPaiHomePageActivity_ViewBinding(LZPaiHomePageActivity target, View source) {
    this.target = target;

    // Each lookup throws if source has no view with that id, and the quoted text names the field
    // in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", IconFontTextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", RelativeLayout.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LZPaiHomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a second unbind call hits the
    // check above and throws.
    this.target = null;

    target.btnBack = null;
    target.contentLayout = null;
    target.fragmentLayout = null;
  }
}
