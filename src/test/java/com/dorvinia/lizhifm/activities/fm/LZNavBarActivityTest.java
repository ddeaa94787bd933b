/*
 * Runs LZNavBarActivity in a started app. Each test first calls startApp, so that binding the
 * media player service fails and the network service binds to a real binder. The tests then check
 * that the router opens the screen on the tab named by the extras. They check that a tab tap swaps
 * the visible page and that stored unread chats, a server count and a visibility event show the
 * unread badge and the trend red point. A third test draws the player button with native graphics
 * and checks its pixels. Each test finishes by taking the activity through pause, stop and
 * destroy.
 */
package com.dorvinia.lizhifm.activities.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activebusiness.trend.views.fragments.TrendListFragment;
import com.dorvinia.lizhifm.common.base.holder.visibility.VisibilityFlag;
import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.message.NewMessageNotify;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.model.util.MsgUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.usercenter.main.view.fragment.LZPaiMineFragment;
import com.luojilab.component.componentlib.router.ui.UIRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The four-tab screen, run in the started app: its route opens it on the tab the extras name, and
 * a tap on another tab shows that tab's page in place of the first; its bar shows the unread chats
 * when the server's count arrives, and the trend red point when the timeline has news.
 */
@RunWith(RobolectricTestRunner.class)
public class LZNavBarActivityTest {

    /**
     * bindService for MediaPlayerService returns false, while binding ITNetSvcNative is answered
     * with the binder from an instance that Robolectric creates.
     */
    private static void startApp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent service = new Intent(app, ITNetSvcNative.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ITNetSvcNative.class),
                Robolectric.buildService(ITNetSvcNative.class, service).create().get().onBind(service));
    }

    @Test
    public void theRouteOpensTheFourTabScreenAndATapShowsTheTabsPage() {
        startApp();
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle extras = new Bundle();
        // Index 2 picks the third tab, whose fragment is looked up under the tag "nav_tab_2".
        extras.putInt("NAV_DEFAULT_INDEX", 2);

        // openUri returns true when the route resolves; the launched intent is read back from the
        // shadow activity and used to build the screen, so the extras travel with it.
        assertTrue(UIRouter.getInstance().openUri(from, "lizhipai://host/LZNavBarActivity", extras, 0));
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(LZNavBarActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<LZNavBarActivity> controller = Robolectric.buildActivity(LZNavBarActivity.class, opened).setup();
        LZNavBarActivity screen = controller.get();
        // Idling the main looper runs posted fragment transactions before the fragments are looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment trends = screen.getSupportFragmentManager().findFragmentByTag("nav_tab_2");
        assertTrue(trends instanceof TrendListFragment && trends.isVisible());

        // Tapping the my tab must add or show "nav_tab_3", hide the trends page and mark the
        // button selected.
        screen.findViewById(R.id.tab_btn_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = screen.getSupportFragmentManager().findFragmentByTag("nav_tab_3");
        assertTrue(mine instanceof LZPaiMineFragment && mine.isVisible());
        assertFalse(trends.isVisible());
        assertTrue(screen.findViewById(R.id.tab_btn_my).isSelected());
        controller.pause().stop().destroy();
    }

    @Test
    public void theBarShowsTheUnreadChatsAndTheTrendRedPoint() {
        startApp();
        // The session database logs in before the screen is built and before conversations are
        // stored.
        SessionDbHolder.getSessionDb().login(6161L);
        ActivityController<LZNavBarActivity> controller = Robolectric.buildActivity(LZNavBarActivity.class).setup();
        LZNavBarActivity screen = controller.get();
        TextView unread = screen.findViewById(R.id.tv_my_unread_count);
        // The badge is hidden before any count arrives.
        assertEquals(View.GONE, unread.getVisibility());
        // Two stored chats of type 6 with 2 unread each; together with the server badge of 4
        // below, both sources come to 4.
        for (int k = 0; k < 2; k++) {
            Conversation chat = new Conversation();
            chat.id = 9300 + k;
            chat.messageType = 6;
            chat.unreadCount = 2;
            ConversationStorage.getInstance().replaceConversation(chat);
        }
        NewMessageNotify count = new NewMessageNotify();
        count.type = 1;
        count.badge = 4;
        // A type 1 notice with badge 4 goes in as a mutable list.
        MsgUtils.handleMessageCountUpdate(new ArrayList<>(Collections.singletonList(count)));
        EventBus.getDefault().post(new VisibilityFlag(true));
        // Idling lets the queued updates reach the bar before it is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("4", unread.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tv_dynamic_red_point).getVisibility());
        controller.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theBarsPlayerButtonShowsItsDefaultCover() {
        startApp();
        ActivityController<LZNavBarActivity> controller = Robolectric.buildActivity(LZNavBarActivity.class).setup().visible();
        LZNavBarActivity screen = controller.get();
        ScreenTestSetup.layOut(screen);
        View player = screen.findViewById(R.id.tab_play_view);
        // The bitmap matches the laid-out button size, so the centre and corner pixels map onto
        // the button itself.
        Bitmap drawn = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(drawn));

        // The centre pixel must not be fully transparent, so something was drawn there.
        assertTrue(Color.alpha(drawn.getPixel(player.getWidth() / 2, player.getHeight() / 2)) > 0);
        // the round cover stands within the button's size, its corner left clear
        assertEquals(0, Color.alpha(drawn.getPixel(player.getWidth() - 2, player.getHeight() - 2)));
        controller.pause().stop().destroy();
    }
}
