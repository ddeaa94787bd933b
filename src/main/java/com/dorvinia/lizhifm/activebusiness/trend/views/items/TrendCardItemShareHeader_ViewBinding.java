/*
 * Wires a TrendCardItemShareHeader to its layout: the constructor looks up each view by id in
 * source, casts it into the target's field, and gives avatar, delete and follow a click listener
 * calling enterUserProfile, deleteTrend or follow. The tag label is bound too but gets no
 * listener. unbind works once: it clears the target, nulls the five view fields and strips the
 * three listeners.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

/**
 * 成员属性 id绑定
 */
public class TrendCardItemShareHeader_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is what makes a second unbind throw.
     */
    private TrendCardItemShareHeader target;

    /**
     * Held only so unbind can remove each listener; nulled there.
     */
    private View userCoverView;
    private View deleteView;
    private View followView;

    @UiThread
    public TrendCardItemShareHeader_ViewBinding(TrendCardItemShareHeader target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error raised when the id is
        // missing from the layout.
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_user_cover, "field 'mUserCover' and method 'enterUserProfile'");
        target.mUserCover = Utils.castView(view, R.id.trend_card_item_header_user_cover, "field 'mUserCover'", ImageView.class);
        userCoverView = view;
        // The debouncing listener ignores a click while a previous one is still pending, so one
        // tap makes one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.enterUserProfile();
            }
        });
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_user_name, "field 'mUserName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_delete, "field 'mDeleteText' and method 'deleteTrend'");
        target.mDeleteText = Utils.castView(view, R.id.trend_card_item_header_delete, "field 'mDeleteText'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteTrend();
            }
        });
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_follow, "field 'mFollowView' and method 'follow'");
        target.mFollowView = Utils.castView(view, R.id.trend_card_item_header_follow, "field 'mFollowView'", TextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.follow();
            }
        });
        // The tag label is bound last and has no listener, so unbind only nulls its field.
        target.mTagText = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_tag, "field 'mTagText'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendCardItemShareHeader target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserCover = null;
        target.mUserName = null;
        target.mDeleteText = null;
        target.mFollowView = null;
        target.mTagText = null;

        // Only listeners and references are released; the views themselves stay in the hierarchy.
        userCoverView.setOnClickListener(null);
        userCoverView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        followView.setOnClickListener(null);
        followView = null;
    }
}
