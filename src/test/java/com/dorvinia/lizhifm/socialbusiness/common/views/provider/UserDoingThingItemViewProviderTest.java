/*
 * Drives the row UserDoingThingItemViewProvider makes for a followed user's activity. It creates
 * the view holder, binds an item built from a protobuf with a user and a status but no room,
 * clicks the row, and checks the activity Robolectric records as started. The expected target is
 * the user home page, with the user's id passed as an extra.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.provider;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.UserDoingThing;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.views.items.UserDoingThingItem;
import com.luojilab.gen.router.HostUiRouter;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserDoingThingItemViewProviderTest {

    @Test
    public void aTapOnTheRowOfAFollowedUserWithNothingToJoinOpensTheirHomePage() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // ButterKnife's debouncing listener ignores clicks while its static enabled flag is false.
        // Forcing it true keeps a click from an earlier test in this process from swallowing this
        // one.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Registers the host module's routes with RouterNavigator so the click can resolve the
        // home page.
        RouterNavigator.getInstance().registerHost(new HostUiRouter().getHost());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserDoingThing doing = UserDoingThing.copyFrom(LZSNSModelsPtlbuf.userDoingThing.newBuilder()
                .setUserPlus(LZModelsPtlbuf.userPlus.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder()
                        .setUserId(8802).setName("Bo Friend").setGender(1)))
                .setStatus("Chatting").build());
        UserDoingThingItemViewProvider provider = new UserDoingThingItemViewProvider();

        RecyclerView.ViewHolder holder = provider.onCreateViewHolder(LayoutInflater.from(activity), new FrameLayout(activity));
        provider.bindItem((UserDoingThingItemViewProvider.ViewHolder) holder, new UserDoingThingItem(doing), 0);
        ((View) holder.itemView.findViewById(R.id.name_view).getParent()).performClick();

        // The short class name may carry a package part; the regex keeps only what follows the
        // last dot. The user id travels as the home_page_user_id long, which defaults to 0 when
        // absent.
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("UserHomePageActivity", started.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertEquals(8802L, started.getLongExtra("home_page_user_id", 0));
    }
}
