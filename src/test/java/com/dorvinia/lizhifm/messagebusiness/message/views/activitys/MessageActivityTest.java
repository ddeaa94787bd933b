/*
 * Sets up account storage and logs session 7 in with two stored values, 5 and 4, under keys 3002
 * and 3003. It opens the message screen through the registered router for the fans type and checks
 * the page shown. Posting a refresh for that type is then expected to zero only key 3002.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.RouterNavigator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.IntHolder;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.luojilab.gen.router.MessageUiRouter;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageActivityTest {

    @Test
    public void openMessageShowsTheAskedTabAndItsRefreshClearsThatUnreadCount() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        session.login(7L);
        // Key 3002 starts at 5 and key 3003 at 4; the final asserts show which the fans refresh
        // clears.
        session.setValue2(3002, 5);
        session.setValue2(3003, 4);

        // The generated router's host must be registered before openMessage can resolve to
        // MessageActivity.
        RouterNavigator.getInstance().registerHost(new MessageUiRouter().getHost());
        RouteLauncher.openMessage(app, LZPaiMessageActivity.KEY_MSG_TYPE_FOR_FANS);
        // The application's shadow records the activity openMessage started, taken here as an
        // intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), intent.getComponent().getClassName());

        // Built from the started intent, so the activity reads the asked type from its extras.
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.message_view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The fans type constant also serves as the pager's page index.
        assertEquals(LZPaiMessageActivity.KEY_MSG_TYPE_FOR_FANS, pager.getCurrentItem());

        // The asserts read the session right after the post, so the refresh must have run within
        // it.
        EventBus.getDefault().post(new IntHolder(LZPaiMessageActivity.KEY_MSG_TYPE_FOR_FANS));
        assertEquals(0, ((Number) session.getValue2(3002)).intValue());
        // Key 3003 keeps its 4: only the asked tab's count is cleared.
        assertEquals(4, ((Number) session.getValue2(3003)).intValue());
    }
}
