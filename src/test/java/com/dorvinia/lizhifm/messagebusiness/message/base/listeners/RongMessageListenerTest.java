/*
 * Drives the Rong IM client's message paths under Robolectric. incoming stores a message through
 * insertIncomingMessage, and the tests feed such messages to a chat-room message list, to
 * RongMessageListener, or drive RongConnectManager's token request. loggedInFollowing8601 builds
 * the account storage, the message module's tables, a session for user 7 and the service locator
 * entries, with one relation from 7 to 8601. That relation decides which private sender gets a
 * notification. The main looper is idled after each step so posted work runs before the asserts,
 * and the @After waits on the background executor so delayed badge work ends before the next test.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.host.HostModuleServiceImpl;
import com.dorvinia.lizhifm.messagebusiness.message.managers.RongConnectManager;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetRongYunTokenScene;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.recordbusiness.common.managers.RecordManager;
import com.dorvinia.lizhifm.recordbusiness.common.service.RecordManagerServiceImpl;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.messagebusiness.common.service.MessageModuleDBServiceImpl;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RongMessageListenerTest {

    /**
     * Stores a text message as received from `from` in the given conversation and returns the
     * stored copy. The result is read right after the insert call, so it is null unless onSuccess
     * has run by then.
     */
    private static Message incoming(Conversation.ConversationType type, String target, String from, String text) {
        TextMessage content = TextMessage.obtain(text);
        // No portrait, as the app attaches for a sender without one.
        content.setUserInfo(new UserInfo(from, "User " + from, null));
        // A one-element array lets the anonymous callback hand back the message, since a captured
        // local cannot be reassigned.
        final Message[] out = new Message[1];
        RongIMClient.getInstance().insertIncomingMessage(type, target, from, new Message.ReceivedStatus(0), content,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message m) {
                        out[0] = m;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        return out[0];
    }

    @Test
    public void aJoinedChatRoomsHistoryReachesTheAppsListenerAndItsMessageList() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // Registers only when the manager is absent from the bus. That way the unregister below
        // always leaves it off the bus, whatever an earlier test did.
        if (!EventBus.getDefault().isRegistered(RongConnectManager.getInstance())) {
            RongConnectManager.getInstance().register();
        }
        // The manager is the app's singleton: the app's own start registers it again.
        EventBus.getDefault().unregister(RongConnectManager.getInstance());
        // Connects as user 7 with no callback, before any message is stored.
        RongIMClient.connect("7", null);
        // Both messages go into room-9's history before the list exists, so the list can only get
        // them through the join below.
        incoming(Conversation.ConversationType.CHATROOM, "room-9", "8", "first");
        incoming(Conversation.ConversationType.CHATROOM, "room-9", "8", "second");
        RongYunMessageListView list = new RongYunMessageListView(RuntimeEnvironment.getApplication());
        list.setConversation(Conversation.ConversationType.CHATROOM, "room-9", false);
        list.setupAdapter(null, null, null, null);

        // The join passes 1, and the asserts expect a single message, the later one, "second".
        RongIMClient.getInstance().joinChatRoom("room-9", 1, null);
        // Idling runs the deliveries the join posted to the main thread, so the list holds them
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getMessageCount());
        assertEquals("second", ((TextMessage) list.getRongYunMessageListAdapter().getMessage(0).getRyMessage().getContent()).getContent());
        // Releases the list so it does not keep receiving messages in later tests.
        list.release(null);
    }

    /** Logs user 7 in with the message module's tables, following user 8601. */
    private static Application loggedInFollowing8601() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // Paths are set up before the account storage task, which runs next on this app.
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        // The app's database file may be an earlier test's, opened before the message module's tables were listed.
        HashMap<String, BuildTable> tables = new HashMap<>();
        // initBuildTable fills the map with the message module's tables, keyed by name.
        new MessageModuleDBServiceImpl().initBuildTable(tables);
        // Each table's create statements run directly against the already open database, adding
        // the tables it lacks.
        for (BuildTable table : tables.values()) {
            for (String sql : table.onCreate()) {
                DatabaseManager.getInstance().execSQL(sql);
            }
        }
        // Logs user 7 in; the relation saved below is stored with user 7 as its owner.
        SessionDbHolder.getSessionDb().login(7L);
        // The listener and its alerts reach these services through ServiceLocator, so real
        // implementations are installed here.
        ServiceLocator.RecordServices.recordManager = new RecordManagerServiceImpl();
        // No alert shows while a recording screen is open; an earlier test's may not have closed.
        RecordManager.getInstance().setRecordActivityCreated(false);
        ServiceLocator.HostServices.hostModule = new HostModuleServiceImpl();
        // One relation from 7 to 8601 with flag and checkFlag set to 1, which the tests rely on to
        // make 8601 a followed sender.
        List<LZModelsPtlbuf.usersRelation> follows = Collections.singletonList(LZModelsPtlbuf.usersRelation.newBuilder()
                .setUserId(7L).setToUserId(8601L).setFlag(1).setCheckFlag(1).build());
        UsersRelationStorage.getInstance().saveRelations(follows);
        return app;
    }

    /** An alert updates the badge 200 ms later on the background thread: it runs before the next test's database goes. */
    @After
    public void badgeUpdated() throws InterruptedException {
        CountDownLatch updated = new CountDownLatch(1);
        // A task 300 ms out, past the 200 ms badge delay, opens the latch. await gives up after 5
        // seconds and its result is ignored.
        ThreadExecutor.BACKGROUND.schedule(updated::countDown, 300L);
        updated.await(5, TimeUnit.SECONDS);
    }

    @Test
    public void aBatchOfPrivateMessagesAlertsForEachFollowedSender() {
        Application app = loggedInFollowing8601();

        // The trailing 1 and 0 present these two messages as one batch, with the 0 on its last
        // message.
        RongMessageListener.getInstance().onReceived(incoming(Conversation.ConversationType.PRIVATE, "8601", "8601", "Ping from Quin"), 1);
        RongMessageListener.getInstance().onReceived(incoming(Conversation.ConversationType.PRIVATE, "8602", "8602", "Ping from Rei"), 0);
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Only 8601 is followed, so of the two senders only Quin's message raises a notification.
        assertEquals(1, shown.size());
        assertEquals("Ping from Quin", String.valueOf(shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void aBatchEndingWithTheServicesMessageStillAlertsForTheEarlierOnes() throws InterruptedException {
        Application app = loggedInFollowing8601();

        // the batch's last message is the service's
        RongMessageListener.getInstance().onReceived(incoming(Conversation.ConversationType.PRIVATE, "8601", "8601", "Ping from Quin"), 1);
        // The long id is the service's account, here used as both target and sender.
        RongMessageListener.getInstance().onReceived(incoming(Conversation.ConversationType.PRIVATE,
                "2670151273541079084", "2670151273541079084", "How can we help?"), 0);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        // the service's copy is stored on the background thread; other tests' service chat starts empty
        CountDownLatch stored = new CountDownLatch(1);
        // Queues a countdown on the background executor and waits up to 5 seconds for it before
        // deleting the service chat's messages.
        ThreadExecutor.BACKGROUND.execute(stored::countDown);
        stored.await(5, TimeUnit.SECONDS);
        RongIMClient.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, "2670151273541079084", null);
        // The collected texts are the failure message, showing which alerts did appear.
        assertTrue(texts.toString(), texts.contains("Ping from Quin"));
    }

    @Test
    public void anotherTokenScenesEndLeavesThePendingTokenRequestToEndItself() {
        loggedInFollowing8601();
        shadowOf(Looper.getMainLooper()).idle();
        RongConnectManager manager = RongConnectManager.getInstance();
        // logout resets the manager before the token request is started again.
        manager.logout();
        // a request left in flight by an earlier test is dropped
        ReflectionHelpers.setField(manager, "rongTokenScene", null);
        // connect starts a token request, which the manager keeps in its rongTokenScene field.
        manager.connect(7L);
        shadowOf(Looper.getMainLooper()).idle();
        GetRongYunTokenScene pending = ReflectionHelpers.getField(manager, "rongTokenScene");
        assertNotNull(pending);

        // A failed end for a separate GetRongYunTokenScene instance; the pending request must stay
        // in place through it.
        NetworkState.getNetCore().end(3, -1, "another", new GetRongYunTokenScene(false));
        shadowOf(Looper.getMainLooper()).idle();
        // The pending request itself now fails with a timeout. The asserts below expect the field
        // to hold a new, different instance afterwards.
        NetworkState.getNetCore().end(3, -1, "timeout", pending);
        shadowOf(Looper.getMainLooper()).idle();

        // the failed request is asked again
        GetRongYunTokenScene next = ReflectionHelpers.getField(manager, "rongTokenScene");
        assertNotNull(next);
        assertNotSame(pending, next);
    }
}
