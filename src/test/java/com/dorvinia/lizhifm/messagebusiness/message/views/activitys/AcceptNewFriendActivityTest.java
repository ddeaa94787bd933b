package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.router.builder.social.AcceptNewFriendActivityBuilder;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendMessageStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new-friend conversation's tap, run in the started app: the builder's route opens the screen,
 * which shows the stored request with its accept button and marks the requests read.
 */
@RunWith(RobolectricTestRunner.class)
public class AcceptNewFriendActivityTest {

    @Test
    public void theRouteOpensTheRequestsWithAnAcceptButtonAndMarksThemRead() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent service = new Intent(app, ITNetSvcNative.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ITNetSvcNative.class),
                Robolectric.buildService(ITNetSvcNative.class, service).create().get().onBind(service));
        SessionDbHolder.getSessionDb().login(5151L);
        FriendMessage request = new FriendMessage();
        request.msgId = 77;
        request.sessionId = 5151;
        request.senderId = 6262;
        request.type = FriendMessage.TYPE_REQUEST;
        request.content = "Hi, I'm Nia";
        FriendMessageStorage.getInstance().addFriendMsg(request);
        FragmentActivity from = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        new AcceptNewFriendActivityBuilder(from).start();
        Intent opened = shadowOf(from).getNextStartedActivity();
        assertEquals(AcceptNewFriendActivity.class.getName(), opened.getComponent().getClassName());
        AcceptNewFriendActivity screen = Robolectric.buildActivity(AcceptNewFriendActivity.class, opened).setup().visible().get();

        ListView list = screen.findViewById(R.id.accept_new_friend_list);
        assertEquals(1, list.getAdapter().getCount());
        TextView accept = list.getChildAt(0).findViewById(R.id.accept_new_friend_accept);
        assertEquals(screen.getString(R.string.accept_new_friend_accept), accept.getText().toString());
        assertTrue(accept.isEnabled());
        assertTrue(FriendMessageStorage.getInstance().getAllFriendMsgs().get(0).isReaded);
    }
}
