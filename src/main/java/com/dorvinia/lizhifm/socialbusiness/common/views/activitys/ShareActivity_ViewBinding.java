/*
 * Binds ShareActivity's header and recent-conversation list from the inflated layout and forwards
 * list item clicks to ShareActivity.onItemClick, wrapped in instrumentation calls. unbind reverses
 * this and may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.socialbusiness.R;

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View recentContactListView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    // Either lookup throws if the view is missing. The list view is kept in recentContactListView
    // so unbind can clear its click listener after the activity's field is nulled.
    view = Utils.findRequiredView(source, R.id.recent_contact_list, "field 'recentContactList' and method 'onItemClick'");
    target.recentContactList = Utils.castView(view, R.id.recent_contact_list, "field 'recentContactList'", ListView.class);
    recentContactListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
        target.onItemClick(parent, itemView, position, id);
        NBSActionInstrumentation.onItemClickExit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Because target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.recentContactList = null;

    ((AdapterView<?>) recentContactListView).setOnItemClickListener(null);
    recentContactListView = null;
  }
}
