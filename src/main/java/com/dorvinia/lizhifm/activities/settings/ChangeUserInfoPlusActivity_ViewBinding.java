/*
 * Binds the activity's eight setting rows. For each row the constructor finds the required view in
 * the source view, casts it into the matching activity field, keeps the view, and attaches a
 * listener that forwards clicks to that row's handler. unbind undoes all of this and may run only
 * once.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;

public class ChangeUserInfoPlusActivity_ViewBinding implements Unbinder {

  /**
   * Set to null by unbind; a null value here is how a second unbind call is detected.
   */
  private ChangeUserInfoPlusActivity target;

  /**
   * The views are kept separately from the activity fields so unbind can remove their listeners
   * after it has cleared the fields.
   */
  private View nickNameView;
  private View genderView;
  private View ageAndConstellationView;
  private View userLocationView;
  private View myAuthView;
  private View myBadgeView;
  private View descriptionView;
  private View userPageSettingView;

  /**
   * Must run on the UI thread. findRequiredView throws when an id is missing from the layout, and
   * castView throws when the view is not a SettingBarView, so a layout mismatch fails at bind time
   * rather than on a later click.
   */
  @UiThread
  public ChangeUserInfoPlusActivity_ViewBinding(final ChangeUserInfoPlusActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bv_nick_name,
        "field 'bvNickName' and method 'onBvNickNameClicked'");
    target.bvNickName = Utils.castView(view, R.id.bv_nick_name, "field 'bvNickName'", SettingBarView.class);
    nickNameView = view;
    // The debouncing listener drops rapid repeat clicks before the handler runs. The handler then
    // applies the activity's own one-second filter on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvNickNameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_gender,
        "field 'bvGender' and method 'onBvGenderClicked'");
    target.bvGender = Utils.castView(view, R.id.bv_gender, "field 'bvGender'", SettingBarView.class);
    genderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvGenderClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_age_and_constellation,
        "field 'bvAgeAndConstellation' and method 'onBvAgeAndConstellationClicked'");
    target.bvAgeAndConstellation = Utils.castView(view, R.id.bv_age_and_constellation, "field 'bvAgeAndConstellation'", SettingBarView.class);
    ageAndConstellationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvAgeAndConstellationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_user_location,
        "field 'bvUserLocation' and method 'onBvUserLocationClicked'");
    target.bvUserLocation = Utils.castView(view, R.id.bv_user_location, "field 'bvUserLocation'", SettingBarView.class);
    userLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvUserLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_my_auth,
        "field 'bvMyAuth' and method 'onBvMyAuthClicked'");
    target.bvMyAuth = Utils.castView(view, R.id.bv_my_auth, "field 'bvMyAuth'", SettingBarView.class);
    myAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvMyAuthClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_my_badge,
        "field 'bvMyBadge' and method 'onBvMyBadgeClicked'");
    target.bvMyBadge = Utils.castView(view, R.id.bv_my_badge, "field 'bvMyBadge'", SettingBarView.class);
    myBadgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvMyBadgeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_description,
        "field 'bvDescription' and method 'onBvDescriptionClicked'");
    target.bvDescription = Utils.castView(view, R.id.bv_description, "field 'bvDescription'", SettingBarView.class);
    descriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvDescriptionClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_user_page_setting,
        "field 'bvUserPageSetting' and method 'onBvUserPageSettingClicked'");
    target.bvUserPageSetting = Utils.castView(view, R.id.bv_user_page_setting, "field 'bvUserPageSetting'", SettingBarView.class);
    userPageSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBvUserPageSettingClicked();
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    ChangeUserInfoPlusActivity target = this.target;
    // A second call finds target already null and throws instead of clearing the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields stops the bound rows from staying reachable through the activity
    // once the bindings are cleared.
    target.bvNickName = null;
    target.bvGender = null;
    target.bvAgeAndConstellation = null;
    target.bvUserLocation = null;
    target.bvMyAuth = null;
    target.bvMyBadge = null;
    target.bvDescription = null;
    target.bvUserPageSetting = null;

    // Clearing each listener breaks the link from the view back to target through the anonymous
    // listener before the kept reference is dropped.
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    genderView.setOnClickListener(null);
    genderView = null;
    ageAndConstellationView.setOnClickListener(null);
    ageAndConstellationView = null;
    userLocationView.setOnClickListener(null);
    userLocationView = null;
    myAuthView.setOnClickListener(null);
    myAuthView = null;
    myBadgeView.setOnClickListener(null);
    myBadgeView = null;
    descriptionView.setOnClickListener(null);
    descriptionView = null;
    userPageSettingView.setOnClickListener(null);
    userPageSettingView = null;
  }
}
