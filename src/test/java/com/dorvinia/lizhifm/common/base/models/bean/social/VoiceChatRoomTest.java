/*
 * Checks VoiceChatRoom.copyFrom on a message with only some fields set. It also checks the
 * two-argument VoiceChatRoomDetail.copyFrom, which updates an existing detail from a new message.
 * Strings and sub-messages left unset stay null on the room. The updated detail equals the old one
 * and keeps its background and widgets when the new message carries none.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;

public class VoiceChatRoomTest {

    @Test
    public void copyFromTakesTheFieldsTheMessageCarriesAndLeavesTheOthersAtTheirDefaults() {
        LZGamePtlbuf.voiceChatRoom message = LZGamePtlbuf.voiceChatRoom.newBuilder()
                .setId(9001L)
                .setNumber("10086")
                .setName("night songs")
                .setChannel("ch-7")
                .setMembers(12)
                .setCreator(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(42L).setName("host"))
                .build();

        VoiceChatRoom room = VoiceChatRoom.copyFrom(message);

        assertEquals(9001L, room.id);
        assertEquals("10086", room.number);
        assertEquals("night songs", room.name);
        assertEquals("ch-7", room.channel);
        assertEquals(12, room.members);
        assertEquals(42L, room.creator.userId);
        assertEquals("host", room.creator.name);
        // Password, type and detail were not set in the message, so they stay null rather than
        // taking protobuf defaults such as empty strings.
        assertNull(room.password);
        assertNull(room.type);
        assertNull(room.voiceChatRoomDetail);
    }

    @Test
    public void detailUpdateKeepsWidgetsWhenTheMessageCarriesNone() {
        // One empty widget is enough to show whether the widget list survives the update.
        VoiceChatRoomDetail old = VoiceChatRoomDetail.copyFrom(LZGamePtlbuf.voiceChatRoomDetail.newBuilder()
                .setBackgroundImageUrl("bg-1")
                .addWidgets(LZGamePtlbuf.voiceChatRoomWidget.newBuilder())
                .build());

        VoiceChatRoomDetail updated = VoiceChatRoomDetail.copyFrom(old,
                LZGamePtlbuf.voiceChatRoomDetail.newBuilder().setFlag(4).build());

        // The result equals the old detail. It takes the new flag 4 but keeps the background and
        // the single widget that the update message lacked.
        assertEquals(old, updated);
        assertEquals("bg-1", updated.backgroundImageUrl);
        assertEquals(1, updated.widgets.size());
        assertEquals(4, updated.flag);
    }
}
