/*
 * Binds the views of a MyLikeVoicesActivity layout to that activity's fields, and later clears
 * them. The constructor looks up each view by resource id under the given source view and casts it
 * to the field's type. If a view is missing or has the wrong type, the quoted field name appears
 * in the error. unbind may run only once after construction, and it nulls the same seven fields
 * the constructor filled.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class MyLikeVoicesActivity_ViewBinding implements Unbinder {
  /**
   * This holds the activity only until unbind runs; once it is null, the bindings count as
   * cleared.
   */
  private MyLikeVoicesActivity target;

  @UiThread
  public MyLikeVoicesActivity_ViewBinding(MyLikeVoicesActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.tvVoiceCount = Utils.findRequiredViewAsType(source, R.id.tv_voice_count, "field 'tvVoiceCount'", TextView.class);
    target.llPlayAll = Utils.findRequiredViewAsType(source, R.id.ll_play_all, "field 'llPlayAll'", RelativeLayout.class);
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mAddToPlaylistView = Utils.findRequiredViewAsType(source, R.id.view_add_to_playlist, "field 'mAddToPlaylistView'", AddToPlaylistView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LzEmptyViewLayout.class);
    target.icDownload = Utils.findRequiredViewAsType(source, R.id.ic_download, "field 'icDownload'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLikeVoicesActivity target = this.target;
    // A second unbind call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the view fields are nulled, so any later call hits the check above.
    this.target = null;

    target.header = null;
    target.tvVoiceCount = null;
    target.llPlayAll = null;
    target.recyclerLayout = null;
    target.mAddToPlaylistView = null;
    target.emptyView = null;
    target.icDownload = null;
  }
}
