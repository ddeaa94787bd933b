/*
 * Binds the background image and content text of a TagKeywordTopItemView to its fields through
 * ButterKnife and clears them on unbind. Binding must come before the view uses these fields, and
 * unbind may run only once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.FixedRatioSquarenessImageView;
import com.dorvinia.lizhifm.commonbusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class TagKeywordTopItemView_ViewBinding implements Unbinder {
  private TagKeywordTopItemView target;

  @UiThread
  public TagKeywordTopItemView_ViewBinding(TagKeywordTopItemView target) {
    // Uses the view itself as the root for the id lookups.
    this(target, target);
  }

  @UiThread
  public TagKeywordTopItemView_ViewBinding(TagKeywordTopItemView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view found has another type.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", FixedRatioSquarenessImageView.class);
    target.txvContent = Utils.findRequiredViewAsType(source, R.id.txv_content, "field 'txvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagKeywordTopItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBg = null;
    target.txvContent = null;
  }
}
