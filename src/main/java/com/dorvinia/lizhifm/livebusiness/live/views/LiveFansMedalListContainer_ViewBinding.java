/*
 * Binds the medal count text and the medal RecyclerView of a LiveFansMedalListContainer, and
 * routes clicks on the about view to showAbout. unbind nulls both fields and removes that click
 * listener, and it throws if called twice.
 */
package com.dorvinia.lizhifm.livebusiness.live.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveFansMedalListContainer_ViewBinding implements Unbinder {
  private LiveFansMedalListContainer target;

  /**
   * Kept only so unbind can remove the about view's listener, since the container holds no field
   * for that view.
   */
  private View view2131495608;

  @UiThread
  public LiveFansMedalListContainer_ViewBinding(LiveFansMedalListContainer target) {
    this(target, target);
  }

  @UiThread
  public LiveFansMedalListContainer_ViewBinding(final LiveFansMedalListContainer target,
      View source) {
    this.target = target;

    View view;
    target.mMedalCountTextView = Utils.findRequiredViewAsType(source, R.id.tv_medal_count, "field 'mMedalCountTextView'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_medals, "field 'mRecyclerView'", RecyclerView.class);
    // Required lookup: a layout without the about id throws, with showAbout named in the message.
    view = Utils.findRequiredView(source, R.id.tv_medal_about, "method 'showAbout'");
    view2131495608 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAbout();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveFansMedalListContainer target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMedalCountTextView = null;
    target.mRecyclerView = null;

    // Removing the listener breaks the link from the view back to the container through the
    // anonymous listener.
    view2131495608.setOnClickListener(null);
    view2131495608 = null;
  }
}
