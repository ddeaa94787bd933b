/*
 * Connects StationPropertyFragment's annotated fields to their views, which ButterKnife.bind
 * locates by the target class name. Each id is looked up in the source view and its type checked,
 * and the photo icon's clicks are routed to takePhoto. unbind nulls every field and removes the
 * click listener; because the target is cleared, a second call throws IllegalStateException.
 */
package com.dorvinia.lizhifm.station.stationcreate.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.tagsview.StationAttributeTagView;

public class StationPropertyFragment_ViewBinding implements Unbinder {
  private StationPropertyFragment target;

  /**
   * Kept so unbind can detach the listener from the same view that received it.
   */
  private View takePhotoView;

  @UiThread
  public StationPropertyFragment_ViewBinding(final StationPropertyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the error message.
    target.tagView = Utils.findRequiredViewAsType(source, R.id.station_attribute_tagview, "field 'tagView'", StationAttributeTagView.class);
    target.stationIntroNumsTextView = Utils.findRequiredViewAsType(source, R.id.tv_station_intro_nums, "field 'stationIntroNumsTextView'", TextView.class);
    target.stationIntroEditText = Utils.findRequiredViewAsType(source, R.id.et_station_intro, "field 'stationIntroEditText'", EditText.class);
    target.stationNameEditText = Utils.findRequiredViewAsType(source, R.id.et_station_name, "field 'stationNameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ic_take_photo, "field 'takePhotoIcon' and method 'takePhoto'");
    target.takePhotoIcon = Utils.castView(view, R.id.ic_take_photo, "field 'takePhotoIcon'", IconFontTextView.class);
    takePhotoView = view;
    // DebouncingOnClickListener ignores clicks that come right after one already accepted, so a
    // fast double tap opens the picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.takePhoto();
      }
    });
    target.stationBgIcon = Utils.findRequiredViewAsType(source, R.id.iv_station, "field 'stationBgIcon'", AppCompatImageView.class);
    target.getTagDataFailView = Utils.findRequiredView(source, R.id.get_tag_data_fail, "field 'getTagDataFailView'");
    target.fragmentPropertyContent = Utils.findRequiredViewAsType(source, R.id.fragment_property_content, "field 'fragmentPropertyContent'", ConstraintLayout.class);
    target.tvSelectAttribute = Utils.findRequiredViewAsType(source, R.id.tv_select_attribute, "field 'tvSelectAttribute'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationPropertyFragment target = this.target;
    // Guards against unbinding twice, because the target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagView = null;
    target.stationIntroNumsTextView = null;
    target.stationIntroEditText = null;
    target.stationNameEditText = null;
    target.takePhotoIcon = null;
    target.stationBgIcon = null;
    target.getTagDataFailView = null;
    target.fragmentPropertyContent = null;
    target.tvSelectAttribute = null;

    takePhotoView.setOnClickListener(null);
    takePhotoView = null;
  }
}
