/*
 * Binds QunsActivity's header, list and empty-view fields by id and routes list item clicks to its
 * onItemClick. The constructor throws with the field name when a required view is missing or of
 * the wrong type. unbind clears the fields and detaches the item listener; calling it a second
 * time throws.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagecenter.R;

public class QunsActivity_ViewBinding implements Unbinder {
  private QunsActivity target;

  /**
   * Kept only so unbind can detach the item click listener.
   */
  private View viewQunList;

  @UiThread
  public QunsActivity_ViewBinding(final QunsActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    view = Utils.findRequiredView(source, R.id.qun_list_view, "field 'qunListView' and method 'onItemClick'");
    target.qunListView = Utils.castView(view, R.id.qun_list_view, "field 'qunListView'", ListView.class);
    viewQunList = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // Wraps the delegate call in instrumentation enter/exit; target.onItemClick makes the same
        // calls itself.
        NBSActionInstrumentation.onItemClickEnter(itemView, position, this);
        target.onItemClick(parent, itemView, position, id);
        NBSActionInstrumentation.onItemClickExit();
      }
    });
    target.emptyQunsView = Utils.findRequiredViewAsType(source, R.id.empty_quns_view, "field 'emptyQunsView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QunsActivity target = this.target;
    // The target is nulled first, so a second unbind fails fast instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.qunListView = null;
    target.emptyQunsView = null;

    ((AdapterView<?>) viewQunList).setOnItemClickListener(null);
    viewQunList = null;
  }
}
