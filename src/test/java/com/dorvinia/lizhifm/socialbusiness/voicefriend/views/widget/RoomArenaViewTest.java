/*
 * Checks two paths through the room arena view when it is hosted in a BaseActivity. In the first,
 * a tap on a user avatar in the vote bar must reach the seat listener's onVote with that seat. In
 * the second, rank lists passed to renderRankList must show or hide the rank strip and rebuild its
 * avatars. Each test releases the arena after its last action and then checks what the listener
 * recorded or what the views still hold.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeRankList;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RoomArenaViewTest {

    @Test
    public void aTapOnACompetitorInTheVoteBarVotesForTheirSeat() {
        AppContext.init(RuntimeEnvironment.getApplication());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RoomArenaView arena = new RoomArenaView(activity);
        // the room screen is the arena's seat listener (VoiceRoomActivity.onVote sends the vote)
        final List<VoiceChatSeat> voted = new ArrayList<>();
        // A dynamic proxy implements SeatClick and records the seat passed to onVote. It returns
        // null for every other method, so the test needs no full implementation of the interface.
        arena.setOnSeatClickListener((VoiceRoomCallback.SeatClick) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{VoiceRoomCallback.SeatClick.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onVote")) voted.add((VoiceChatSeat) args[0]);
                    return null;
                }));
        // The viewer sits in seat -1, and two other users sit in seats 1 and 2; all three seats
        // have type 2 and state 0.
        arena.setRoomData(VoiceChatRoomData.copyFrom(LZGamePtlbuf.voiceChatRoomData.newBuilder()
                .setRoom(LZGamePtlbuf.voiceChatRoom.newBuilder().setId(502).setNumber("80502").setName("Night Owls"))
                .setMyself(LZGamePtlbuf.voiceChatSeat.newBuilder().setType(2).setSeat(-1).setState(0))
                .addOthers(LZGamePtlbuf.voiceChatSeat.newBuilder().setType(2).setSeat(1).setState(0)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9002).setName("Gus")))
                .addOthers(LZGamePtlbuf.voiceChatSeat.newBuilder().setType(2).setSeat(2).setState(0)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9003).setName("Ann")))
                .build()));

        // user_avatar_2 is expected to map to the competitor in seat 2, so the recorded seat must
        // be 2 with user 9003.
        arena.getVoiceRoomVoteLayout().findViewById(R.id.user_avatar_2).performClick();
        // The arena is released before the asserts; the click has already recorded the vote by
        // then, since the proxy adds it to the list during the click.
        arena.release();

        assertEquals(1, voted.size());
        assertEquals(2, voted.get(0).seat);
        assertEquals(9003L, voted.get(0).user.userId);
    }

    @Test
    public void aNewRankingReplacesTheStripsAvatarsAndShowsItAgainAfterAnEmptyOne() {
        AppContext.init(RuntimeEnvironment.getApplication());
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RoomArenaView arena = new RoomArenaView(activity);
        // the room hands each rank answer to the arena (VoiceRoomActivity.renderRoomRankView)
        KaraokeRankList ranking = KaraokeRankList.copyFrom(LZGamePtlbuf.ResponseKaraokeRankList.newBuilder().setRcode(0)
                .addRankListModels(LZGamePtlbuf.chatRoomRankListModel.newBuilder()
                        .addUsers(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9002).setName("Gus"))
                        .addUsers(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9003).setName("Ann")))
                .build());

        arena.renderRankList(ranking);
        // An empty rank list must hide the strip entirely, and the next assert checks that it is
        // GONE.
        arena.renderRankList(new KaraokeRankList());
        assertEquals(View.GONE, arena.mRoomRankLayout.getVisibility());
        // Rendering the same two-user ranking again must bring the strip back with 2 avatars, not
        // 4, so each render replaces the strip's children instead of adding to them.
        arena.renderRankList(ranking);
        arena.release();

        assertEquals(View.VISIBLE, arena.mRoomRankLayout.getVisibility());
        assertEquals(2, arena.mRoomRankContainer.getChildCount());
    }
}
