/*
 * Opens VoiceRoomActivity under Robolectric with a join answer built in code, and checks what the
 * room shows and how it reacts. The room has the host Hana on seat 0 and the guest Gus on seat 1,
 * with the session user 7 on seat -1. The tests click its buttons, call its gift, relation and
 * editor entry points, and post chat events on the default EventBus. They then run the main
 * looper, with idle or with idleFor a set time, so posted work and timed animations take effect
 * before the asserts. A user put into the shared VoiceFriendRoomState is taken back out at the end
 * of its test.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftRepeatStatus;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserBadgesForVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomBottomEditorView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SocialMessageView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.time.Duration;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theGiftPanelOpensOverTheRoomWithItsSendButton() {
        VoiceRoomActivity room = openRoom();

        // The gift button is clicked and the main looper is run a second ahead, so the panel's
        // receiver bar is laid out.
        room.findViewById(R.id.giftLayout).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View bar = room.findViewById(R.id.voice_room_gift_user_view);
        RecyclerView receivers = bar.findViewById(R.id.recycler_view);
        // a receiver's name is readable on the bar, its avatar shows a placeholder till its image loads
        TextView gus = receivers.getChildAt(1).findViewById(R.id.voice_room_user_name);
        assertEquals("Gus", String.valueOf(gus.getText()));
        // The bar's background is a GradientDrawable. Its fill colour against the name's text
        // colour must reach a contrast ratio of 4.5:1, the usual minimum for normal-size text.
        int ground = ((GradientDrawable) bar.getBackground()).getColor().getDefaultColor();
        assertTrue(ColorUtils.calculateContrast(gus.getCurrentTextColor(), ground) >= 4.5);
        assertNotNull(receivers.getChildAt(1).findViewById(R.id.voice_room_user_img).getBackground());
        // Choosing Gus as receiver brings up the gift panel itself.
        receivers.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View panel = room.findViewById(R.id.voice_room_gift_view);
        View send = panel.findViewById(R.id.chatRoom_giftsend);
        // isShown and a positive height together mean the send button is visible and not squeezed
        // to nothing by the layout.
        assertTrue(send.isShown());
        assertTrue(send.getHeight() > 0);
        assertTrue(panel.findViewById(R.id.voice_user_portrait).isShown());
        assertNotNull(panel.findViewById(R.id.voice_user_portrait).getBackground());
    }

    @Test
    public void anAcceptedSmallGiftPlaysItsBannerStarAndTheRoomStays() {
        // as on a device, a drawable that is no image decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        VoiceRoomActivity room = openRoom();

        // the server's accepted answer to op 4168 (GiftPresenter.handleGiftResponse): a small gift (flag bit 3) from me to Gus
        room.onHandleGift("OP_SEND_GAME_GIFT", true,
                VoiceChatSeat.copyFrom(LZGamePtlbuf.voiceChatSeat.newBuilder().setSeat(-1)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(7).setName("Me")).build()),
                Collections.singletonList(VoiceChatSeat.copyFrom(LZGamePtlbuf.voiceChatSeat.newBuilder().setSeat(1).setType(2)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9002).setName("Gus")).build())),
                VoiceChatRoomGift.copyFrom(LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(11).setName("Rose").setGoldCoins(10).setFlag(1 << 3).build()),
                ChatRoomGiftMsg.copyFrom(LZGamePtlbuf.chatRoomGiftMsg.newBuilder().setText("Me gave Gus a Rose").build()),
                ChatRoomGiftRepeatStatus.copyFrom(LZGamePtlbuf.chatRoomGiftRepeatStatus.newBuilder().setSum(1).setBase(1).build()), "ev-1");
        // the banner's count springs to rest, then its star bursts over the room (FireWorkView decodes it as a bitmap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(room.findViewById(R.id.live_fire_work));
        assertFalse(room.isFinishing());
    }

    @Test
    public void aGiftWhoseSenderHasLeftTheSeatKeepsTheRoomOpen() {
        VoiceRoomActivity room = openRoom();

        // op 4168's answer names the sender's seat, whose user has already left it
        room.onHandleGift("OP_SEND_GAME_GIFT", true, VoiceChatSeat.copyFrom(LZGamePtlbuf.voiceChatSeat.newBuilder().setSeat(2).build()),
                Collections.<VoiceChatSeat>emptyList(),
                VoiceChatRoomGift.copyFrom(LZGamePtlbuf.voiceChatRoomGift.newBuilder().setId(11).setName("Rose").setFlag(1 << 3).build()),
                ChatRoomGiftMsg.copyFrom(LZGamePtlbuf.chatRoomGiftMsg.newBuilder().setText("A Rose for Gus").build()), null, "ev-2");
        // idle runs only what is already due, without moving the clock; after it the room has to
        // still be open.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(room.isFinishing());
    }

    @Test
    public void theRoomsTextsAreLightOnItsDarkGroundAndItsEditorTakesTheBarsRest() {
        VoiceRoomActivity room = openRoom();

        assertNotNull(room.findViewById(R.id.root_layout).getBackground());
        TextView name = room.findViewById(R.id.room_name);
        // The title comes from the room name openRoom puts in the join answer, and the white text
        // colour from color_ffffff.
        assertEquals("Night Owls", String.valueOf(name.getText()));
        assertEquals(room.getResources().getColor(R.color.color_ffffff), name.getCurrentTextColor());
        // not followed (VoiceRoomPresenter's relation answer): the store button shows the icon font's hollow star
        room.renderRelationViewHeader(false);
        assertEquals("☆", String.valueOf(((TextView) room.findViewById(R.id.btn_store)).getText()));
        // the editor is closed: its send button hidden, it takes what the bar's buttons leave
        assertFalse(room.findViewById(R.id.view_bottom_send).isShown());
        // A positive width only appears after layout, which is why openRoom makes the activity
        // visible.
        assertTrue(room.findViewById(R.id.roomBottomEditorView).getWidth() > 0);

        // on a seat, the room offers to tell the user's fans (VoiceRoomPresenter.onRoomInfoUpdate)
        room.showInfoFansView();
        assertEquals(room.getString(R.string.notify_fans_hint), String.valueOf(((TextView) room.findViewById(R.id.tv_snack_hint)).getText()));
    }

    @Test
    public void theMoreGridStandsItsItemsInColumnsAcrossTheRoom() {
        // the room's own buttons (the join answer's funcButtons) follow the report item a guest gets
        VoiceRoomActivity room = openRoom(LZGamePtlbuf.voiceChatRoomDetail.newBuilder()
                .addFuncButtons(LZGamePtlbuf.chatRoomButton.newBuilder().setName("Lucky draw"))
                .addFuncButtons(LZGamePtlbuf.chatRoomButton.newBuilder().setName("Ranking")));

        // Clicking the expand button opens the grid; idle lets its layout finish.
        room.findViewById(R.id.btn_expand).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = room.findViewById(R.id.voice_room_expand_view);
        assertTrue(grid.isShown());
        // Three children: the report item a guest gets, then Lucky draw and Ranking from the two
        // function buttons, which is why Ranking is third.
        assertEquals(3, grid.getChildCount());
        assertEquals(room.findViewById(R.id.root_layout).getWidth(), grid.getWidth());
        View first = grid.getChildAt(0);
        View third = grid.getChildAt(2);
        // Equal tops put the first and third items on one row. Each left edge at or past the
        // previous right edge puts the three in side-by-side columns.
        assertEquals(first.getTop(), third.getTop());
        assertTrue(grid.getChildAt(1).getLeft() >= first.getRight() && third.getLeft() >= grid.getChildAt(1).getRight());
        assertEquals("Ranking", String.valueOf(((TextView) third.findViewById(R.id.expand_title)).getText()));
    }

    @Test
    public void deletingTheEndOfAMentionDropsTheMentionAndKeepsWhatWasTyped() {
        VoiceRoomActivity room = openRoom();
        RoomBottomEditorView editor = room.findViewById(R.id.roomBottomEditorView);

        // "@" on Gus's card (onAtSomeBody) opens the editor with his mention, then the user types after it
        editor.showEditorWithMention("Gus");
        // 200 ms of looper time lets the editor open and insert the mention before anything is
        // typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Editable text = editor.getEditText().getText();
        // delete(4, 5) removes the single character at index 4. After a four-character mention
        // such as @Gus, that character is the mention's separator.
        text.append("hi");
        // a backspace on the mention's closing separator
        text.delete(4, 5);

        // Only the typed hi is left, so dropping the separator removed the whole mention.
        assertEquals("hi", editor.getEditText().getText().toString());
    }

    @Test
    public void aLateChatLineThatWasSentEarlierStandsAboveTheNewerOne() {
        VoiceRoomActivity room = openRoom();
        SocialMessageView list = room.findViewById(R.id.message_view);
        // the room's chat room (msgListBindChatRoom with the room's channel)
        list.setConversation(Conversation.ConversationType.CHATROOM, "ch502");
        // The two lines are timed against the real clock: the newer at now, the older 60000 ms,
        // one minute, before.
        long now = System.currentTimeMillis();
        EventBus.getDefault().post(new ChatMessageEvent(chatLine(1, "newer", now), -1, LZMessage.LZMessageType.LZ_RY_MESSAGE));
        shadowOf(Looper.getMainLooper()).idle();
        // a line sent a minute earlier arrives late: it sorts above the one shown; then its sent state comes as the same message
        Message older = chatLine(2, "older", now - 60000);
        EventBus.getDefault().post(new ChatMessageEvent(older, -1, LZMessage.LZMessageType.LZ_RY_MESSAGE));
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().post(new ChatMessageEvent(older, -2, LZMessage.LZMessageType.LZ_RY_MESSAGE));
        shadowOf(Looper.getMainLooper()).idle();

        // Two rows after three posts: the repost of the older line updates its row rather than
        // adding one. The rows follow sent time, not arrival order.
        assertEquals(2, list.getChildCount());
        assertEquals("Gus: older", String.valueOf(((TextView) list.getChildAt(0).findViewById(R.id.content_view)).getText()).trim());
        assertEquals("Gus: newer", String.valueOf(((TextView) list.getChildAt(1).findViewById(R.id.content_view)).getText()).trim());

        // the sender's info comes in (getPlayersInfo): the newest line is drawn again with his badge
        VoiceChatRoomUser gus = new VoiceChatRoomUser();
        gus.userBadges.add(UserBadgesForVoiceChatRoom.copyFrom(LZGamePtlbuf.userBadgesForVoiceChatRoom.newBuilder()
                .setBadgeUrl("http://127.0.0.1:9/b.png").setAspect(1).setFlag(1).build()));
        // The user is stored under 9002, the sender id chatLine gives every message.
        VoiceFriendRoomState.getInstance().putUser(9002, gus);
        room.updateMessageListView();
        shadowOf(Looper.getMainLooper()).idle();
        // The newest row, index 1, now holds one badge view.
        assertEquals(1, ((ViewGroup) list.getChildAt(1).findViewById(R.id.badges_layout)).getChildCount());
        // Removed again so the shared room state does not carry Gus into later tests.
        VoiceFriendRoomState.getInstance().removeUser(9002);
    }

    /**
     * Builds a chat-room text message in channel ch502 from Gus (9002), with the given message id
     * and sent time. The id tells two lines apart, and the sent time decides their order.
     */
    private static Message chatLine(int id, String text, long sentTime) {
        TextMessage content = TextMessage.obtain(text);
        content.setUserInfo(new UserInfo("9002", "Gus", null));
        Message message = Message.obtain("ch502", Conversation.ConversationType.CHATROOM, content);
        message.setMessageId(id);
        message.setSenderUserId("9002");
        message.setSentTime(sentTime);
        return message;
    }

    /** The room a join answer gives: its host Hana on seat 0, the guest Gus (9002) on seat 1. */
    public static VoiceRoomActivity openRoom() {
        return openRoom(null);
    }

    /**
     * Logs the session in as user 7, the same id as the join answer's own seat, and builds the
     * room data. The optional detail is attached to the room only when given, and carries any
     * extra function buttons. The activity starts through intentFor with setup and visible, so its
     * views are attached and laid out, and widths and isShown give real values. The final idle
     * runs work the activity posted while starting.
     */
    private static VoiceRoomActivity openRoom(LZGamePtlbuf.voiceChatRoomDetail.Builder detail) {
        SessionDbHolder.getSessionDb().login(7L);
        LZGamePtlbuf.voiceChatRoom.Builder chatRoom = LZGamePtlbuf.voiceChatRoom.newBuilder().setId(502).setNumber("80502").setName("Night Owls")
                .setCreator(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9001).setName("Hana"));
        // the room the join answer (op 4163) gives: its host on seat 0, a guest on seat 1
        VoiceChatRoomData roomData = VoiceChatRoomData.copyFrom(LZGamePtlbuf.voiceChatRoomData.newBuilder()
                .setRoom(detail == null ? chatRoom : chatRoom.setVoiceChatRoomDetail(detail))
                .setMyself(LZGamePtlbuf.voiceChatSeat.newBuilder().setType(2).setSeat(-1).setState(0)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(7).setName("Me")))
                .addOthers(LZGamePtlbuf.voiceChatSeat.newBuilder().setType(1).setSeat(0).setState(0)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9001).setName("Hana")))
                .addOthers(LZGamePtlbuf.voiceChatSeat.newBuilder().setType(2).setSeat(1).setState(0)
                        .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9002).setName("Gus")))
                .build());
        VoiceRoomActivity room = Robolectric.buildActivity(VoiceRoomActivity.class,
                VoiceRoomActivity.intentFor(RuntimeEnvironment.getApplication(), roomData, 0)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }
}
