/*
 * Looks up four views of a PostInfoActivity by id, stores them in its fields, and sets those
 * fields back to null on unbind. Each lookup is required, so a missing id or a view of the wrong
 * type fails at construction with a message naming the field.
 */
package com.dorvinia.lizhifm.station.postinfo.views.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.postinfo.views.widgets.StationEmojiMsgEditor;

public class PostInfoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as cleared.
   */
  private PostInfoActivity target;

  @UiThread
  public PostInfoActivity_ViewBinding(PostInfoActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.post_info_header, "field 'mHeader'", Header.class);
    target.mSwipeRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.post_info_refresh_recycler_layout, "field 'mSwipeRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mPostEmojiMsgEditor = Utils.findRequiredViewAsType(source, R.id.post_info_emoji_editor, "field 'mPostEmojiMsgEditor'", StationEmojiMsgEditor.class);
    target.vsNetError = Utils.findRequiredViewAsType(source, R.id.vs_net_error, "field 'vsNetError'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostInfoActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity. The views
    // themselves stay in place; only the activity's references to them are dropped.
    this.target = null;

    target.mHeader = null;
    target.mSwipeRefreshLoadRecyclerLayout = null;
    target.mPostEmojiMsgEditor = null;
    target.vsNetError = null;
  }
}
