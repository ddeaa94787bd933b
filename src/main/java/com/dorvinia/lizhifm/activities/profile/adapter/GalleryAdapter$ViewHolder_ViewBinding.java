/*
 * Fills the three view fields of a GalleryAdapter.ViewHolder from its item layout and clears them
 * again on unbind. The constructor looks up each view by id under the given source view and fails
 * if one is missing or has the wrong type.
 */
package com.dorvinia.lizhifm.activities.profile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

@SuppressWarnings("unchecked")
public class GalleryAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GalleryAdapter.ViewHolder target;

    @UiThread
    public GalleryAdapter$ViewHolder_ViewBinding(GalleryAdapter.ViewHolder target, View source) {
        this.target = target;

        target.profileImg = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'profileImg'", RoundedImageView.class);
        target.profileAddImg = Utils.findRequiredViewAsType(source, R.id.profile_add_img, "field 'profileAddImg'", IconFontTextView.class);
        target.tvUploading = Utils.findRequiredViewAsType(source, R.id.tv_uploading, "field 'tvUploading'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GalleryAdapter.ViewHolder target = this.target;
        // A second unbind finds the target already nulled and throws, so each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.profileImg = null;
        target.profileAddImg = null;
        target.tvUploading = null;
    }
}
