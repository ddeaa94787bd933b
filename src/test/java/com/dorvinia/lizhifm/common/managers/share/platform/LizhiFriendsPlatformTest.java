/*
 * Checks that sharing to LizhiFriendsPlatform opens ShareActivity and passes the link card JSON
 * from the data map's "lizhi_link_card" entry as the "link_card" extra. The social router's host
 * must be registered before doShare so the navigation can be resolved.
 */
package com.dorvinia.lizhifm.common.managers.share.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.socialbusiness.common.views.activitys.ShareActivity;
import com.luojilab.gen.router.SocialUiRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LizhiFriendsPlatformTest {

    @Test
    public void aShareToFriendsOpensTheShareScreenWithTheLinkCard() {
        RouterNavigator.getInstance().registerHost(new SocialUiRouter().getHost());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> data = new HashMap<>();
        data.put("lizhi_link_card", "{\"title\":\"Night Owls\"}");

        new LizhiFriendsPlatform().doShare(activity, data);

        Intent started = shadowOf(activity).getNextStartedActivity();
        // The intent may be recorded on the activity or on the application, depending on which
        // context starts it, so both are checked.
        if (started == null) started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The key in the map and the extra name differ, but the JSON string is passed through
        // unchanged.
        assertEquals("{\"title\":\"Night Owls\"}", started.getStringExtra("link_card"));
    }
}
