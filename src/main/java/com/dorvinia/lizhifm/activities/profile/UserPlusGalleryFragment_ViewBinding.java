/*
 * Sets the fragment's five @BindView fields to views found in the inflated layout and clears them
 * again on unbind; ButterKnife.bind in the fragment creates this binding.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.FixedIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class UserPlusGalleryFragment_ViewBinding implements Unbinder {
    private UserPlusGalleryFragment target;

    @UiThread
    public UserPlusGalleryFragment_ViewBinding(UserPlusGalleryFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all five views.
        target.imageSwitcher = Utils.findRequiredViewAsType(source, R.id.image_switcher, "field 'imageSwitcher'", ImageSwitcher.class);
        target.placeholder = Utils.findRequiredView(source, R.id.placeholder, "field 'placeholder'");
        target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", IconFontTextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.indicatorView = Utils.findRequiredViewAsType(source, R.id.indicator_view, "field 'indicatorView'", FixedIndicatorView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserPlusGalleryFragment target = this.target;
        // A second unbind throws; target is cleared first, so later calls reach this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields is why the fragment checks viewPager and indicatorView for null
        // after onDestroyView.
        target.imageSwitcher = null;
        target.placeholder = null;
        target.btnClose = null;
        target.viewPager = null;
        target.indicatorView = null;
    }
}
