/*
 * Fixed-height header with three invite actions. Two buttons share the app through a third-party
 * platform looked up by numeric id, and the third opens the invite-friend screen. The click
 * methods are package-visible because the generated binding calls them; ButterKnife.bind in
 * initView creates that binding. shareApp sends only when the session is logged in, so for
 * logged-out users those two buttons do nothing.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.AddInviteFriendActivity;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import java.util.HashMap;

public class FollowFriendsHeaderView extends ConstraintLayout {

    public FollowFriendsHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public FollowFriendsHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.follow_friend_header_view, this);
        // Width matches the parent and height is fixed at 131 dp, converted to pixels.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(131.0F)));
        ButterKnife.bind(this);
    }

    @OnClick(R.id.tv_wechat)
    void onWechatClick() {
        // A null platform from the lookup leaves the click without any effect.
        ThirdPlatform platform = ThirdPlatformHelper.getPlatformManager().getPlatform(22);
        if (platform != null) {
            shareApp(platform);
        }
    }

    @OnClick(R.id.tv_qq)
    void onQQClick() {
        ThirdPlatform platform = ThirdPlatformHelper.getPlatformManager().getPlatform(24);
        if (platform != null) {
            shareApp(platform);
        }
    }

    @OnClick(R.id.tv_weibo)
    void onSinaClick() {
        Context context = getContext();
        // Starts the activity from this view's own context, unlike shareApp, which uses the
        // activity that is resumed.
        context.startActivity(AddInviteFriendActivity.intentFor(context, 1));
    }

    private void shareApp(ThirdPlatform platform) {

        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        // When not logged in, nothing is shared and no message is shown.
        if (sessionDBHelper.isLoggedIn()) {

            HashMap<String, String> params = new HashMap<>();
            params.put("SHARE_TYPE", "web");
            params.put("title", AppResources.getString(R.string.share_app_to_friend_title));
            // The nickname comes from session key 2, with the fixed literal used when it is
            // absent, and is then formatted into the share text.
            String nickName = sessionDBHelper.getValueOrDefault(2, "果果");
            String shareContent = AppResources.getString(R.string.share_app_to_friend_text, nickName);
            params.put("text", shareContent);
            // The text and comment entries carry the same formatted string.
            params.put("comment", shareContent);
            params.put("url", "http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app&g_f=991784");
            params.put("site", AppResources.getString(R.string.app_name));
            params.put("imageUrl", "https://cdn.fm-app.example/web_res/share/logo320.jpg");
            // The share starts from whichever activity ActivityTracker reports as resumed, not
            // from this view's context.
            platform.share(ActivityTracker.getInstance().getResumedActivity(), params);
        }

    }
}
