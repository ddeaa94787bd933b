/*
 * Connects a BaseLinkCardMessageView's four card views to the matching ids inside a source view,
 * and later clears them.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class BaseLinkCardMessageView_ViewBinding implements Unbinder {
  private BaseLinkCardMessageView target;

  @UiThread
  public BaseLinkCardMessageView_ViewBinding(BaseLinkCardMessageView target, View source) {
    this.target = target;

    // Required lookups throw when the id is absent or the view has the wrong type, so a subclass
    // layout without link_card_image, link_text or link_card_content fails here.
    target.linkCardImage = Utils.findRequiredViewAsType(source, R.id.link_card_image, "field 'linkCardImage'", ImageView.class);
    target.linkText = Utils.findRequiredViewAsType(source, R.id.link_text, "field 'linkText'", TextView.class);
    // Only the title is optional: a missing view leaves linkCardTitle null instead of throwing,
    // matching its @Nullable field.
    target.linkCardTitle = Utils.findOptionalViewAsType(source, R.id.link_card_title, "field 'linkCardTitle'", TextView.class);
    target.linkCardContent = Utils.findRequiredViewAsType(source, R.id.link_card_content, "field 'linkCardContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseLinkCardMessageView target = this.target;
    // Clearing twice is an error; the target is dropped first, so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All four fields go back to null, so the view must be bound again before updateViews or
    // onMeasure use them.
    target.linkCardImage = null;
    target.linkText = null;
    target.linkCardTitle = null;
    target.linkCardContent = null;
  }
}
