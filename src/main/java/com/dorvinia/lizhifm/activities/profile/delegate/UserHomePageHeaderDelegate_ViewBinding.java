/*
 * Binds the header delegate's view fields to views found in a source hierarchy, wires the chat and
 * subscribe buttons to the delegate's click methods, and clears it all again in unbind. The
 * constructor looks up each view by id and casts it to the expected type. A missing or mistyped
 * view fails with the quoted field description. The two clickable views are also kept here so
 * unbind can detach their listeners. unbind works once per binding, because it clears the delegate
 * reference before anything else.
 */
package com.dorvinia.lizhifm.activities.profile.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

public class UserHomePageHeaderDelegate_ViewBinding implements Unbinder {
    /**
     * Non-null only while the bindings are live; unbind uses it as the guard against a second
     * call.
     */
    private UserHomePageHeaderDelegate delegate;

    /**
     * Kept so unbind can remove the listener without depending on the delegate's btnChat field.
     */
    private View chatButtonView;
    private View subscribeButtonView;

    @UiThread
    public UserHomePageHeaderDelegate_ViewBinding(final UserHomePageHeaderDelegate delegate, View source) {
        this.delegate = delegate;
        delegate.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
        delegate.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", EmojiTextView.class);
        delegate.tvUserId = Utils.findRequiredViewAsType(source, R.id.user_id, "field 'tvUserId'", TextView.class);
        delegate.tvFansCount = Utils.findRequiredViewAsType(source, R.id.user_fans_count, "field 'tvFansCount'", TextView.class);
        delegate.gallery = Utils.findRequiredViewAsType(source, R.id.gallery, "field 'gallery'", RecyclerView.class);
        delegate.ivAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'ivAvatarBg'", ImageView.class);

        // Fetched as a plain View first so the one instance can be cast into btnChat and also
        // receive the listener.
        View chatView = Utils.findRequiredView(source, R.id.btn_chat, "field 'btnChat' and method 'onChatClick'");
        delegate.btnChat = Utils.castView(chatView, R.id.btn_chat, "field 'btnChat'", IconFontTextView.class);
        chatButtonView = chatView;
        // The debouncing listener ignores further clicks until it re-enables itself on the main
        // thread, so a rapid double tap reaches onChatClick once.
        chatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                delegate.onChatClick();
            }
        });

        View subscribeView = Utils.findRequiredView(source, R.id.btn_subscribe, "field 'btnSubscribe' and method 'onSubscribeClick'");
        delegate.btnSubscribe = Utils.castView(subscribeView, R.id.btn_subscribe, "field 'btnSubscribe'", IconFontTextView.class);
        subscribeButtonView = subscribeView;
        subscribeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                delegate.onSubscribeClick();
            }
        });
        // Both stubs are bound uninflated; no views inside their layouts are looked up here.
        delegate.vsIntroductionView = Utils.findRequiredViewAsType(source, R.id.vs_introduction_view, "field 'vsIntroductionView'", ViewStub.class);
        delegate.vsFollowLayout = Utils.findRequiredViewAsType(source, R.id.vs_follow_layout, "field 'vsFollowLayout'", ViewStub.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UserHomePageHeaderDelegate target = delegate;
        // Clearing the field right after this check makes a repeated unbind throw instead of
        // touching stale views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        delegate = null;

        target.ivAvatar = null;
        target.tvUserName = null;
        target.tvUserId = null;
        target.tvFansCount = null;
        target.gallery = null;
        target.ivAvatarBg = null;
        target.btnChat = null;
        target.btnSubscribe = null;
        target.vsIntroductionView = null;
        target.vsFollowLayout = null;

        // Removing the listeners drops the anonymous classes, which capture the delegate, from the
        // views.
        chatButtonView.setOnClickListener(null);
        chatButtonView = null;
        subscribeButtonView.setOnClickListener(null);
        subscribeButtonView = null;
    }
}
