/*
 * Wires a TrendCardItemHeader to its layout: the constructor looks up each view by id in source,
 * casts it into the target's field and, for avatar, delete and follow, installs a click listener
 * that calls enterUserProfile, deleteTrend or follow. The three clickable views are kept so unbind
 * can strip their listeners. unbind works once: it clears the target, nulls the target's four view
 * fields and removes the listeners.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;

public class TrendCardItemHeader_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is what makes a second unbind throw.
     */
    private TrendCardItemHeader target;

    /**
     * Kept only so unbind can remove the listener; nulled there.
     */
    private View userCoverView;
    private View deleteView;
    private View followView;

    @UiThread
    public TrendCardItemHeader_ViewBinding(TrendCardItemHeader target, View source) {
        this.target = target;

        // Reused for each clickable lookup; the description string names the field and method that
        // appear in the error raised when the id is missing from the layout.
        View view;
        //用户头像
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_user_cover, "field 'mUserCover' and method 'enterUserProfile'");
        target.mUserCover = Utils.castView(view, R.id.trend_card_item_header_user_cover, "field 'mUserCover'", UserIconHollowImageView.class);
        userCoverView = view;
        // The debouncing listener ignores a click while a previous click is still pending, so one
        // tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {//头像点击监听，进入用户主页
            @Override
            public void doClick(View p0) {
                target.enterUserProfile();
            }
        });
        //用户昵称
        target.mUserName = Utils.findRequiredViewAsType(source, R.id.trend_card_item_header_user_name, "field 'mUserName'", TextView.class);
        //删除按钮
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_delete, "field 'mDeleteText' and method 'deleteTrend'");
        target.mDeleteText = Utils.castView(view, R.id.trend_card_item_header_delete, "field 'mDeleteText'", TextView.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.deleteTrend();
            }
        });
        //关注按钮
        view = Utils.findRequiredView(source, R.id.trend_card_item_header_follow, "field 'mFollowView' and method 'follow'");
        target.mFollowView = Utils.castView(view, R.id.trend_card_item_header_follow, "field 'mFollowView'", TextView.class);
        followView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.follow();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TrendCardItemHeader target = this.target;
        // Guards against clearing the bindings twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mUserCover = null;
        target.mUserName = null;
        target.mDeleteText = null;
        target.mFollowView = null;

        // Only the listeners and this object's references are released; the views themselves stay
        // in the hierarchy.
        userCoverView.setOnClickListener(null);
        userCoverView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
        followView.setOnClickListener(null);
        followView = null;
    }
}
