/*
 * Wires the child views of an inflated hit station item layout into the matching fields of a
 * HitStationItemView, and clears them again on unbind. The constructor looks up each id under
 * source and stores the view in the target's field; Utils fails when an id is absent or has the
 * wrong type, and the quoted field name is used in that error. unbind may run only once per
 * binding.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class HitStationItemView_ViewBinding implements Unbinder {
  private HitStationItemView target;

  @UiThread
  public HitStationItemView_ViewBinding(HitStationItemView target, View source) {
    this.target = target;

    target.hitStationItemTopBg = Utils.findRequiredViewAsType(source, R.id.hit_station_item_top_bg, "field 'hitStationItemTopBg'", ImageView.class);
    // Only findRequiredView is used here, so the bottom background is taken as a plain View and no
    // type check is made.
    target.hitStationItemBottomBg = Utils.findRequiredView(source, R.id.hit_station_item_bottom_bg, "field 'hitStationItemBottomBg'");
    target.hitStaionItemViewTitle = Utils.findRequiredViewAsType(source, R.id.hit_staion_item_view_title, "field 'hitStaionItemViewTitle'", TextView.class);
    // The field and the id are spelled differently; the id decides which view lands in the field.
    target.hitStationItemViewImg = Utils.findRequiredViewAsType(source, R.id.hit_staion_item_view_img, "field 'hitStationItemViewImg'", ImageView.class);
    target.hitStaionItemViewOwner = Utils.findRequiredViewAsType(source, R.id.hit_staion_item_view_owner, "field 'hitStaionItemViewOwner'", TextView.class);
    target.hitStaionItemViewPostAccout = Utils.findRequiredViewAsType(source, R.id.hit_staion_item_view_post_accout, "field 'hitStaionItemViewPostAccout'", TextView.class);
    target.hitStaionItemViewPunchCount = Utils.findRequiredViewAsType(source, R.id.hit_staion_item_view_punch_count, "field 'hitStaionItemViewPunchCount'", TextView.class);
    target.hitStationTagContainer = Utils.findRequiredViewAsType(source, R.id.hit_staion_item_view_tag_container, "field 'hitStationTagContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HitStationItemView target = this.target;
    // A second unbind throws, because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means the binding no longer holds the item view, even though
    // the field clearing below still uses the local copy.
    this.target = null;

    target.hitStationItemTopBg = null;
    target.hitStationItemBottomBg = null;
    target.hitStaionItemViewTitle = null;
    target.hitStationItemViewImg = null;
    target.hitStaionItemViewOwner = null;
    target.hitStaionItemViewPostAccout = null;
    target.hitStaionItemViewPunchCount = null;
    target.hitStationTagContainer = null;
  }
}
