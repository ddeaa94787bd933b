/*
 * Wires the six child views of an inflated MyStationItemView layout into its fields, and nulls
 * them on unbind. Lookups fail when an id is missing or, for typed lookups, when the view is not
 * the stated class. The voice icon and arrow must be IconFontTextView in the layout.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class MyStationItemView_ViewBinding implements Unbinder {
  private MyStationItemView target;

  @UiThread
  public MyStationItemView_ViewBinding(MyStationItemView target, View source) {
    this.target = target;

    target.myStaionItemViewImg = Utils.findRequiredViewAsType(source, R.id.my_staion_item_view_img, "field 'myStaionItemViewImg'", ImageView.class);
    target.myStaionItemViewTitle = Utils.findRequiredViewAsType(source, R.id.my_staion_item_view_title, "field 'myStaionItemViewTitle'", TextView.class);
    target.myStationItemVoiceIcon = Utils.findRequiredViewAsType(source, R.id.my_station_item_voice_icon, "field 'myStationItemVoiceIcon'", IconFontTextView.class);
    target.myStaionItemViewSubTitle = Utils.findRequiredViewAsType(source, R.id.my_staion_item_view_sub_title, "field 'myStaionItemViewSubTitle'", TextView.class);
    target.myStaionItemViewRightArrow = Utils.findRequiredViewAsType(source, R.id.my_staion_item_view_right_arrow, "field 'myStaionItemViewRightArrow'", IconFontTextView.class);
    // The owner label is looked up without a type, so any View at that id is accepted.
    target.mStationOwnerLabel = Utils.findRequiredView(source, R.id.my_staion_item_view_owner_label, "field 'mStationOwnerLabel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyStationItemView target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myStaionItemViewImg = null;
    target.myStaionItemViewTitle = null;
    target.myStationItemVoiceIcon = null;
    target.myStaionItemViewSubTitle = null;
    target.myStaionItemViewRightArrow = null;
    target.mStationOwnerLabel = null;
  }
}
