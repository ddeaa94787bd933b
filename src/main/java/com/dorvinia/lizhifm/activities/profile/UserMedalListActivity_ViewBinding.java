/*
 * Binds UserMedalListActivity's header, medal grid and medal count views from the window's decor
 * view, and nulls them in unbind(). A lookup fails at once on a missing id or on a view of the
 * wrong class, and a binding can be unbound only once.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.views.DivideLineGridView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserMedalListActivity_ViewBinding implements Unbinder {
  private UserMedalListActivity target;

  @UiThread
  public UserMedalListActivity_ViewBinding(UserMedalListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMedalListActivity_ViewBinding(UserMedalListActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    // The grid must be declared in the layout as DivideLineGridView, or the typed lookup fails.
    target.userMedalGridView = Utils.findRequiredViewAsType(source, R.id.user_medal_grid_view, "field 'userMedalGridView'", DivideLineGridView.class);
    target.userMedalCount = Utils.findRequiredViewAsType(source, R.id.user_medal_count, "field 'userMedalCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMedalListActivity target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.userMedalGridView = null;
    target.userMedalCount = null;
  }
}
