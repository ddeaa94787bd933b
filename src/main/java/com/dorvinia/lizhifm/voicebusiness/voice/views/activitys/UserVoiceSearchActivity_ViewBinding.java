/*
 * Binds and releases the two views that UserVoiceSearchActivity declares with @BindView. The
 * constructor looks up each view by id in source and assigns it to the activity's field, throwing
 * if a view is missing or of the wrong type. unbind() nulls those fields, and a second call throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class UserVoiceSearchActivity_ViewBinding implements Unbinder {
  private UserVoiceSearchActivity target;

  @UiThread
  public UserVoiceSearchActivity_ViewBinding(UserVoiceSearchActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.user_voice_search_bar, "field 'mHeader'", Header.class);
    target.mRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.user_voice_search_recycler_layout, "field 'mRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVoiceSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mRefreshLoadRecyclerLayout = null;
  }
}
