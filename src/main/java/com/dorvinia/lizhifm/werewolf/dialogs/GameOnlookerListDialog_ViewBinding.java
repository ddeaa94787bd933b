/*
 * Wires GameOnlookerListDialog's list and empty-view fields and its two handlers to views under a
 * given root, and undoes this in unbind. Item clicks on the list go to onItemClick. Clicks on the
 * close view go through a debounced listener to onViewClicked. Both clickable views are kept so
 * unbind can detach their listeners.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.werewolf.R;

public class GameOnlookerListDialog_ViewBinding implements Unbinder {
  private GameOnlookerListDialog target;

  private View listView;

  private View closeView;

  @UiThread
  public GameOnlookerListDialog_ViewBinding(final GameOnlookerListDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the list id is missing, so the dialog constructor can rely on gameOnlookerListView
    // being set.
    view = Utils.findRequiredView(source, R.id.game_onlooker_list_view, "field 'gameOnlookerListView' and method 'onItemClick'");
    target.gameOnlookerListView = Utils.castView(view, R.id.game_onlooker_list_view, "field 'gameOnlookerListView'", SwipeLoadListView.class);
    listView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        NBSActionInstrumentation.onItemClickEnter(p1, p2, this);
        target.onItemClick(p0, p1, p2, p3);
        NBSActionInstrumentation.onItemClickExit();
      }
    });
    target.noGameOnlookersView = Utils.findRequiredViewAsType(source, R.id.no_game_onlookers_view, "field 'noGameOnlookersView'", TextView.class);
    // The close view has only a handler and no field, so just its View is kept.
    view = Utils.findRequiredView(source, R.id.game_onlooker_list_close_view, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GameOnlookerListDialog target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameOnlookerListView = null;
    target.noGameOnlookersView = null;

    ((AdapterView<?>) listView).setOnItemClickListener(null);
    listView = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
