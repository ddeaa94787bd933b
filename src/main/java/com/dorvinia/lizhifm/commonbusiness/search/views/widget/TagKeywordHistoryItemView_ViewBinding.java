/*
 * Binds the tag group of a TagKeywordHistoryItemView to its field through ButterKnife, by id under
 * the given source view, and clears it again on unbind.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.commonbusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class TagKeywordHistoryItemView_ViewBinding implements Unbinder {
  private TagKeywordHistoryItemView target;

  @UiThread
  public TagKeywordHistoryItemView_ViewBinding(TagKeywordHistoryItemView target) {
    this(target, target);
  }

  @UiThread
  public TagKeywordHistoryItemView_ViewBinding(TagKeywordHistoryItemView target, View source) {
    this.target = target;

    // Throws if no view with this id exists under source or it is not a TagGroup, naming the field
    // in the message.
    target.tagGroup = Utils.findRequiredViewAsType(source, R.id.tag_group, "field 'tagGroup'", TagGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagKeywordHistoryItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind hit the check above.
    this.target = null;

    target.tagGroup = null;
  }
}
