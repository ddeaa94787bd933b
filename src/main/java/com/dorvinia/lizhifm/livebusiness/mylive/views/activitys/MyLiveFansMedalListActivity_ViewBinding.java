/*
 * Binds MyLiveFansMedalListActivity's views and clicks. The constructor looks up each id under a
 * source view, stores the views in the activity's fields and gives three views click listeners
 * that call the activity's onfinish or editClick. unbind undoes both and may run only once per
 * binding. The three view fields exist so that unbind can reach the clicked views again and clear
 * their listeners.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MyLiveFansMedalListActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity: set by the constructor and cleared first in unbind, so null here means the
   * binding was already undone.
   */
  private MyLiveFansMedalListActivity target;

  /**
   * Kept so unbind can remove the listener set on the constraintLayout view; the next two fields
   * do the same for tv_edit and img_close.
   */
  private View view2131494619;

  private View view2131493508;

  private View view2131494620;

  @UiThread
  public MyLiveFansMedalListActivity_ViewBinding(MyLiveFansMedalListActivity target) {
    // Searches from the window's decor view, so each id is looked up across the activity's whole
    // window; the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiveFansMedalListActivity_ViewBinding(final MyLiveFansMedalListActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing under source or the view is not of
    // the given class; the quoted text names the field in that error.
    target.mTittleView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTittleView'", TextView.class);
    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_fans_medal_empty, "field 'mRelativeLayout'", RelativeLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fans_medal_list, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click: the same view is cast for mConstraintLayout
    // and then given the listener.
    view = Utils.findRequiredView(source, R.id.constraintLayout, "field 'mConstraintLayout' and method 'onfinish'");
    target.mConstraintLayout = Utils.castView(view, R.id.constraintLayout, "field 'mConstraintLayout'", ConstraintLayout.class);
    view2131494619 = view;
    // The debouncing listener drops a tap that comes too soon after another, so a double tap does
    // not call onfinish twice; p0 is not used.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfinish();
      }
    });
    // tv_edit has a click but no field on the activity, so this binding holds the only reference
    // to it.
    view = Utils.findRequiredView(source, R.id.tv_edit, "method 'editClick'");
    view2131493508 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editClick();
      }
    });
    // The close icon calls the same onfinish as a tap on the constraintLayout view.
    view = Utils.findRequiredView(source, R.id.img_close, "method 'onfinish'");
    view2131494620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onfinish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveFansMedalListActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTittleView = null;
    target.mRelativeLayout = null;
    target.mRecyclerView = null;
    target.mConstraintLayout = null;

    // Removing the listeners lets go of the anonymous listeners, which capture target, from views
    // that may outlive this binding.
    view2131494619.setOnClickListener(null);
    view2131494619 = null;
    view2131493508.setOnClickListener(null);
    view2131493508 = null;
    view2131494620.setOnClickListener(null);
    view2131494620 = null;
  }
}
