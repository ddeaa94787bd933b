/*
 * Connects MyLiveCoverActivity's annotated fields to views in the given layout and routes clicks
 * to its handlers. The cover image and the write icon both call onWriteFragmentCoverClick, and the
 * setting button calls onSettingClick, each through a debouncing listener. The clickable views are
 * kept so that unbind can later detach their listeners. unbind then nulls the target's fields and
 * may run only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.livebusiness.R;

public class MyLiveCoverActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MyLiveCoverActivity target;

  private View coverImageView;

  private View coverSettingView;

  private View writeCoverIconView;

  @UiThread
  public MyLiveCoverActivity_ViewBinding(final MyLiveCoverActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted field or method name if the view is missing or
    // has the wrong type.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    view = Utils.findRequiredView(source, R.id.live_cover_image, "field 'mCoverImage' and method 'onWriteFragmentCoverClick'");
    target.mCoverImage = Utils.castView(view, R.id.live_cover_image, "field 'mCoverImage'", ImageView.class);
    coverImageView = view;
    // Debouncing listeners ignore quick repeat taps, so one burst of touches does not open the
    // picker or submit twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteFragmentCoverClick();
      }
    });
    target.mTVCoverStatus = Utils.findRequiredViewAsType(source, R.id.tv_live_cover_status, "field 'mTVCoverStatus'", ShapeTextView.class);
    target.mTVCoverTips = Utils.findRequiredViewAsType(source, R.id.live_cover_tips, "field 'mTVCoverTips'", TextView.class);
    target.mLLExampleImage = Utils.findRequiredViewAsType(source, R.id.live_cover_example_image, "field 'mLLExampleImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.live_cover_setting, "field 'mTVCoverSetting' and method 'onSettingClick'");
    target.mTVCoverSetting = Utils.castView(view, R.id.live_cover_setting, "field 'mTVCoverSetting'", ShapeTextView.class);
    coverSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingClick();
      }
    });
    // The write icon has no field, only a click binding to the same handler as the cover image.
    view = Utils.findRequiredView(source, R.id.write_live_cover_icon, "method 'onWriteFragmentCoverClick'");
    writeCoverIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWriteFragmentCoverClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveCoverActivity target = this.target;
    // A second call throws here instead of running into views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mCoverImage = null;
    target.mTVCoverStatus = null;
    target.mTVCoverTips = null;
    target.mLLExampleImage = null;
    target.mTVCoverSetting = null;

    // The listeners are removed so the views no longer hold references to the activity.
    coverImageView.setOnClickListener(null);
    coverImageView = null;
    coverSettingView.setOnClickListener(null);
    coverSettingView = null;
    writeCoverIconView.setOnClickListener(null);
    writeCoverIconView = null;
  }
}
