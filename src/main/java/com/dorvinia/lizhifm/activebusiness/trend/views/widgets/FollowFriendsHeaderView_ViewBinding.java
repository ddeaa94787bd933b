/*
 * Wires the three invite buttons of a FollowFriendsHeaderView to its click methods and keeps the
 * button references so that unbind can detach the listeners. Each listener is a
 * DebouncingOnClickListener, which ignores a click that comes while an earlier one is still being
 * debounced, so a quick double tap runs the handler once. The view parameter is final because the
 * anonymous listeners capture it.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class FollowFriendsHeaderView_ViewBinding implements Unbinder {

    private FollowFriendsHeaderView target;

    private View wechatView;
    private View qqView;
    private View sinaView;

    @UiThread
    public FollowFriendsHeaderView_ViewBinding(final FollowFriendsHeaderView view, View source) {
        target = view;

        // The lookup throws if the id is absent; the string names the method that the button was
        // meant to trigger.
        View view1 = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onWechatClick'");
        wechatView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                view.onWechatClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_qq, "method 'onQQClick'");
        qqView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                view.onQQClick();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_weibo, "method 'onSinaClick'");
        sinaView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                view.onSinaClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowFriendsHeaderView view = target;
        // Calling unbind a second time throws, because target has already been cleared.
        if (view == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching each listener drops its reference to the header view, so the buttons no longer
        // keep the header alive.
        wechatView.setOnClickListener(null);
        wechatView = null;
        qqView.setOnClickListener(null);
        qqView = null;
        sinaView.setOnClickListener(null);
        sinaView = null;
    }
}
