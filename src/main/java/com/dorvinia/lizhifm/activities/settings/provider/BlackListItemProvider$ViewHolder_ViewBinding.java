/*
 * Fills the three view fields of a black-list row holder by id and clears them again on unbind.
 * The constructor finds the avatar, name and cancel views in the source view through Butter
 * Knife's required lookups, which throw if a view is missing or has the wrong type. unbind drops
 * the target first, then nulls each field.
 */
package com.dorvinia.lizhifm.activities.settings.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;

public class BlackListItemProvider$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and unbind uses it to detect a repeated
     * call.
     */
    private BlackListItemProvider.ViewHolder target;

    @UiThread
    public BlackListItemProvider$ViewHolder_ViewBinding(BlackListItemProvider.ViewHolder target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlackListItemProvider.ViewHolder target = this.target;
        // A second unbind throws, because the first one has already cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvUserName = null;
        target.btnCancel = null;
    }
}
