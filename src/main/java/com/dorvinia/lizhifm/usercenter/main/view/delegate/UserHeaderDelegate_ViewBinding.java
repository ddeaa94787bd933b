/*
 * Binding for UserHeaderDelegate, as ButterKnife uses it. The constructor looks up eight views by
 * id, keeps each one and gives it a DebouncingOnClickListener that forwards to the delegate's
 * handler. Utils.findRequiredView throws when an id is missing, so the layout must contain all
 * eight. unbind removes every listener and drops every reference. It can succeed only once,
 * because it clears target first.
 */
package com.dorvinia.lizhifm.usercenter.main.view.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.usercenter.R;

public class UserHeaderDelegate_ViewBinding implements Unbinder {

    /**
     * Non-null from construction until unbind, and unbind uses it as its already-cleared flag.
     */
    private UserHeaderDelegate target;

    /**
     * The views are kept only so that unbind can detach their listeners.
     */
    private View notLogInImgView;
    private View integralLayout;
    private View avatarView;
    private View userNameView;
    private View userFmView;
    private View enterUserPageView;
    private View followCountView;
    private View fansCountView;

    @UiThread
    public UserHeaderDelegate_ViewBinding(final UserHeaderDelegate target, View source) {
        this.target = target;

        View view;
        // The third argument is the description that appears in the exception message when the id
        // is not found.
        view = Utils.findRequiredView(source, R.id.iv_not_log_in_img, "method 'onNotLogInIvClicked'");
        notLogInImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNotLogInIvClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_integral, "method 'onIntegralClicked'");
        integralLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIntegralClicked();
            }
        });
        // The avatar serves two handlers, and the description names both.
        view = Utils.findRequiredView(source, R.id.iv_user_avatar, "method 'onUsrAvatarClicked' and method 'onUsrInfoClicked'");
        avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The order matters: the tap is reported first, then onUsrInfoClicked applies its
                // guards and may open the user page.
                target.onUsrAvatarClicked();
                target.onUsrInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_name, "method 'onUsrInfoClicked'");
        userNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUsrInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_user_fm, "method 'onUsrInfoClicked'");
        userFmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUsrInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_enter_user_page, "method 'onUsrInfoClicked'");
        enterUserPageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUsrInfoClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_follow_count, "method 'onFollowCountClicked'");
        followCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFollowCountClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_fans_count, "method 'onFansCountClicked'");
        fansCountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFansCountClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // A second call finds target already null and throws instead of detaching listeners again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Setting each listener to null stops later taps from reaching the delegate through this
        // binding.
        notLogInImgView.setOnClickListener(null);
        notLogInImgView = null;
        integralLayout.setOnClickListener(null);
        integralLayout = null;
        avatarView.setOnClickListener(null);
        avatarView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        userFmView.setOnClickListener(null);
        userFmView = null;
        enterUserPageView.setOnClickListener(null);
        enterUserPageView = null;
        followCountView.setOnClickListener(null);
        followCountView = null;
        fansCountView.setOnClickListener(null);
        fansCountView = null;
    }
}
