/*
 * Checks how VoiceFriendPresenter acts on finished requests handed to its end callback. The view
 * is a java.lang.reflect.Proxy that records the arguments of one method and answers null to every
 * call. One test feeds two answers to the created-room request and expects the my-room entry shown
 * and then hidden. The other mixes a tab refresh with a next-page request and expects the room
 * list cleared just once. The helpers build request scenes whose responses are already parsed from
 * encoded protobuf bytes.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IPartyFragmentComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.UserCreatedChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomListScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestVoiceChatRoomList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUserCreatedChatRoom;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceFriendPresenterTest {

    @Test
    public void theAnswerOfTheCreatedRoomCheckTurnsTheMyRoomEntryOnOnlyWhenTheUserHasARoom() {
        AppContext.init(RuntimeEnvironment.getApplication());
        final List<Object> shown = new ArrayList<>();
        // Each call to showEnterMyVoiceRoomView adds its first argument, so the list keeps the
        // order of the calls.
        IPartyFragmentComponent.IView view = (IPartyFragmentComponent.IView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IPartyFragmentComponent.IView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showEnterMyVoiceRoomView")) shown.add(args[0]);
                    return null;
                });
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VoiceFriendPresenter presenter = new VoiceFriendPresenter(view, activity);

        // An answer with rcode 0 and one room, 601, so the entry is shown (true).
        presenter.end(0, 0, "", answered(LZGamePtlbuf.ResponseGetUserCreatedChatRoom.newBuilder().setRcode(0)
                .addVoiceChatRooms(LZGamePtlbuf.voiceChatRoom.newBuilder().setId(601).setNumber("80601").setName("Den"))));
        // Same rcode with no rooms, so the entry is hidden (false).
        presenter.end(0, 0, "", answered(LZGamePtlbuf.ResponseGetUserCreatedChatRoom.newBuilder().setRcode(0)));

        assertEquals(2, shown.size());
        assertEquals(true, shown.get(0));
        assertEquals(false, shown.get(1));
    }

    @Test
    public void theMainTabsNextPageIsAddedAfterTheSubscribedTabWasRefreshed() {
        AppContext.init(RuntimeEnvironment.getApplication());
        final List<Object> cleared = new ArrayList<>();
        IPartyFragmentComponent.IView view = (IPartyFragmentComponent.IView) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{IPartyFragmentComponent.IView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("clearVoiceRoomList")) cleared.add(args[0]);
                    return null;
                });
        VoiceFriendPresenter presenter = new VoiceFriendPresenter(view, Robolectric.buildActivity(BaseActivity.class).setup().get());

        // Sequence: tab 0 is refreshed and answered with room 601, tab -1 is refreshed with no
        // answer, then tab 0's next page is requested and answered with room 602.
        presenter.refreshVoiceRoom(0);
        presenter.end(0, 0, "", roomPage(601));
        presenter.refreshVoiceRoom(-1);
        presenter.requestVoiceRoomByTab(0);
        presenter.end(0, 0, "", roomPage(602));

        // only the first page of the main tab clears it
        assertEquals(1, cleared.size());
    }

    /**
     * Makes a room-list request and parses a reply into its response, with rcode 0 and the one
     * given room, so end reads it without any network call.
     */
    private static RequestVoiceChatRoomList roomPage(long roomId) {
        RequestVoiceChatRoomList scene = new RequestVoiceChatRoomList(0, 100, "", 0);
        ((VoiceChatRoomListScene) scene.reqResp.buildResponse()).parseResponse(LZGamePtlbuf.ResponseVoiceChatRoomList.newBuilder().setRcode(0)
                .addRoomList(LZGamePtlbuf.simpleVoiceChatRoom.newBuilder().setId(roomId).setName("Den")).build().toByteArray());
        return scene;
    }

    /**
     * Same approach for the created-room request for user 7, using the reply builder the test
     * supplies.
     */
    private static RequestUserCreatedChatRoom answered(LZGamePtlbuf.ResponseGetUserCreatedChatRoom.Builder response) {
        RequestUserCreatedChatRoom scene = new RequestUserCreatedChatRoom(7L);
        ((UserCreatedChatRoomScene) scene.reqResp.buildResponse()).parseResponse(response.build().toByteArray());
        return scene;
    }
}
