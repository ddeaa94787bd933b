/*
 * Connects a UserDataFansGroupView to its inflated layout: it finds the cover, name and join views
 * by id, casts them and stores them on the target. unbind nulls those fields once and throws on a
 * second call. No click listener is attached here; the join button gets its listener in setData.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class UserDataFansGroupView_ViewBinding implements Unbinder {
  private UserDataFansGroupView target;

  @UiThread
  public UserDataFansGroupView_ViewBinding(UserDataFansGroupView target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDataFansGroupView target = this.target;
    // Clearing target before nulling the fields makes any repeated unbind fail fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvGroupName = null;
    target.tvJoin = null;
  }
}
