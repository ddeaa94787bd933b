package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/**
 * Finding friends on other platforms: the FollowFriendsHeaderView entries share the app to WeChat
 * or QQ friends, or open the Weibo friends to follow or invite (AddInviteFriendActivity).
 */
public class AddFriendsPlatformActivity extends BaseActivity {

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, AddFriendsPlatformActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends_platform);
        Header header = (Header) findViewById(R.id.header);
        header.setTitle(R.string.add_friends_platform_title);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
