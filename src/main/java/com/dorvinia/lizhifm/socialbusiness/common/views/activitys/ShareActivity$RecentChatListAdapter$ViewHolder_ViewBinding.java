/*
 * ButterKnife binding of the recent-chat list's view holder. The constructor looks up the name
 * text view and the rounded portrait inside the row's view and assigns them to the holder. unbind
 * nulls both fields and forgets the holder.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ShareActivity$RecentChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShareActivity.RecentChatListAdapter.ViewHolder target;

  @UiThread
  public ShareActivity$RecentChatListAdapter$ViewHolder_ViewBinding(ShareActivity.RecentChatListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.nameView = Utils.findRequiredViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.portraitView = Utils.findRequiredViewAsType(source, R.id.portrait_view, "field 'portraitView'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity.RecentChatListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call clears the holder reference. A subclass
    // that overrides unbind must call this one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameView = null;
    target.portraitView = null;
  }
}
