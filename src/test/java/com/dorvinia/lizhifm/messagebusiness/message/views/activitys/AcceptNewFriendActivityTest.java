/*
 * Runs with the module's own application instead of a plain one, so startApp only stubs the
 * services that start binds and logs a session in. One test stores a request directly and follows
 * the builder's route. The other feeds a server message through MsgUtils.handleMsg and taps its
 * conversation row. Started intents are read from activity shadows, and hasText searches a view
 * tree for an exact text.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.router.builder.social.AcceptNewFriendActivityBuilder;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendMessageStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.model.util.MsgUtils;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new-friend conversation's tap, run in the started app: the builder's route opens the screen,
 * which shows the stored request with its accept button and marks the requests read. A friend
 * request synced from the server is stored and listed as the new-friend row, whose tap opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptNewFriendActivityTest {

    /**
     * Stubs service binding for the running app, then logs in uid. Binding MediaPlayerService is
     * declared unbindable. Binding ITNetSvcNative returns the binder of a service Robolectric
     * creates.
     */
    private static void startApp(long uid) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent service = new Intent(app, ITNetSvcNative.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ITNetSvcNative.class),
                Robolectric.buildService(ITNetSvcNative.class, service).create().get().onBind(service));
        SessionDbHolder.getSessionDb().login(uid);
    }

    @Test
    public void theRouteOpensTheRequestsWithAnAcceptButtonAndMarksThemRead() {
        startApp(5151L);
        FriendMessage request = new FriendMessage();
        request.msgId = 77;
        // The request belongs to the logged-in session 5151 and comes from user 6262.
        request.sessionId = 5151;
        request.senderId = 6262;
        request.type = FriendMessage.TYPE_REQUEST;
        request.content = "Hi, I'm Nia";
        FriendMessageStorage.getInstance().addFriendMsg(request);
        // A plain FragmentActivity launches the route, so its shadow records the intent the
        // builder starts.
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new AcceptNewFriendActivityBuilder(from).start();
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(AcceptNewFriendActivity.class.getName(), opened.getComponent().getClassName());
        // visible() lays the list out so its row exists for getChildAt(0) below.
        AcceptNewFriendActivity screen = Robolectric.buildActivity(AcceptNewFriendActivity.class, opened).setup().visible().get();

        ListView list = screen.findViewById(R.id.accept_new_friend_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView accept = list.getChildAt(0).findViewById(R.id.accept_new_friend_accept);
        assertEquals(screen.getString(R.string.accept_new_friend_accept), accept.getText().toString());
        assertTrue(accept.isEnabled());
        // Opening the screen has marked the stored request read.
        assertTrue(FriendMessageStorage.getInstance().getAllFriendMsgs().get(0).isReaded);
    }

    @Test
    public void aSyncedFriendRequestIsListedAsTheNewFriendRowThatOpensTheScreen() throws InterruptedException {
        startApp(5252L);
        // An SNS message for receiver "5252@lizhi", matching the logged-in uid, with a JSON body
        // of type 0 and sender 6363 named "Ola".
        MsgUtils.handleMsg(LZModelsPtlbuf.msg.newBuilder().setType(MsgUtils.MSG_TYPE_SNS).setMsgId(78).setTime(1700000000)
                .setReceiver("5252@lizhi").setRawData(ByteString.copyFromUtf8("{\"type\":0,\"content\":\"Hi, I'm Ola\"}"))
                .setSender(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(6363).setName("Ola")).build());
        // The handled message was stored with the sender's id as a friend message.
        assertEquals(6363L, FriendMessageStorage.getInstance().getAllFriendMsgs().get(0).senderId);

        ConversationsActivity list = Robolectric.buildActivity(ConversationsActivity.class).setup().visible().get();
        ListView rows = list.findViewById(R.id.conversations_list_view);
        // Polls up to 100 times at 50 ms, about 5 seconds, idling the main looper so the loader's
        // result is applied.
        for (int i = 0; i < 100 && rows.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50); // the conversation loader reads the database on a background thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getChildAt(0);
        assertTrue(hasText(row, list.getString(R.string.accept_new_friend_title)));
        assertTrue(hasText(row, "Ola: Hi, I'm Ola"));
        // Taps the row at position 0 with its adapter id, as a user tap would.
        rows.performItemClick(row, 0, rows.getAdapter().getItemId(0));

        assertEquals(AcceptNewFriendActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Depth-first search for a TextView whose text has exactly these characters, styled or not. It
     * returns false for any other view and for a group where no descendant matches.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
