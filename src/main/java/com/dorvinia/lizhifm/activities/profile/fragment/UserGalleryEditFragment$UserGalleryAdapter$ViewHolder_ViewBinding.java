/*
 * Binds the three views of one gallery grid cell into a ViewHolder's fields and later clears them
 * again. The constructor looks each view up by id in the inflated cell. unbind nulls the same
 * three fields and may run only once for each binding.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class UserGalleryEditFragment$UserGalleryAdapter$ViewHolder_ViewBinding implements Unbinder{
    private UserGalleryEditFragment.UserGalleryAdapter.ViewHolder target;

    @UiThread
    public UserGalleryEditFragment$UserGalleryAdapter$ViewHolder_ViewBinding(UserGalleryEditFragment.UserGalleryAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field if the cell layout lacks the id
        // or the view has a different type.
        target.profileImg = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImg'", RoundedImageView.class);
        target.profileAddImg = Utils.findRequiredViewAsType(source, R.id.profile_add_img, "field 'profileAddImg'", IconFontTextView.class);
        target.isPortraitView = Utils.findRequiredViewAsType(source, R.id.is_portrait_view, "field 'isPortraitView'", IconFontTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserGalleryEditFragment.UserGalleryAdapter.ViewHolder target = this.target;
        // A second unbind call throws here, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImg = null;
        target.profileAddImg = null;
        target.isPortraitView = null;
    }
}
