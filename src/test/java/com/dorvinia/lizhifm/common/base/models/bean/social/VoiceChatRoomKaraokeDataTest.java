/*
 * Converts a karaoke protobuf into VoiceChatRoomKaraokeData and checks that both groups are
 * copied: their ids, group1's score and win count, and each singer's user, flag, achievements and
 * levels. The first singer carries every optional part, while the second has only a user. This
 * shows that sub-messages left unset become null fields and make hasLevel false. A default message
 * leaves group1 null.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceChatRoomKaraokeDataTest {

    @Test
    public void karaokeResultKeepsBothGroupsTheirSingersAndOnlyTheLevelsSent() {
        // The achievement and the level each have a current and a previous value, so a gain can be
        // worked out from the copy.
        LZGamePtlbuf.voiceChatRoomKaraokeUser singer = LZGamePtlbuf.voiceChatRoomKaraokeUser.newBuilder()
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(11L).setName("a"))
                .setFlag(1)
                .setAchievement(LZGamePtlbuf.karaokeAchievement.newBuilder().setAchievementExp(50))
                .setPreAchievement(LZGamePtlbuf.karaokeAchievement.newBuilder().setAchievementExp(30))
                .setLevel(LZGamePtlbuf.chatRoomKaraokeLevel.newBuilder().setExp(3).setLevelUrl("l3"))
                .setPreLevel(LZGamePtlbuf.chatRoomKaraokeLevel.newBuilder().setExp(2))
                .build();
        LZGamePtlbuf.voiceChatRoomKaraokeData pb = LZGamePtlbuf.voiceChatRoomKaraokeData.newBuilder()
                .setGroup1(LZGamePtlbuf.voiceChatRoomKaraokeGroup.newBuilder().setGroupId(1L).setScore(30).setWinCount(2).addUsers(singer))
                .setGroup2(LZGamePtlbuf.voiceChatRoomKaraokeGroup.newBuilder().setGroupId(2L).setScore(10)
                        .addUsers(LZGamePtlbuf.voiceChatRoomKaraokeUser.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(12L))))
                .build();

        VoiceChatRoomKaraokeData data = VoiceChatRoomKaraokeData.copyFrom(pb);

        assertEquals(1L, data.group1.groupId);
        assertEquals(30, data.group1.score);
        assertEquals(2, data.group1.winCount);
        VoiceChatRoomKaraokeUser first = data.group1.users.get(0);
        assertEquals(11L, first.user.userId);
        assertEquals(1, first.flag);
        // The current 50 minus the previous 30 gives 20, which holds only if both achievements
        // were copied into separate objects.
        assertEquals(20, first.achievement.achievementExp - first.preAchievement.achievementExp);
        // hasLevel is true because the level message was set. Its url l3 and the previous level's
        // exp of 2 are copied too.
        assertTrue(first.hasLevel());
        assertEquals("l3", first.level.levelUrl);
        assertEquals(2, first.preLevel.exp);
        VoiceChatRoomKaraokeUser second = data.group2.users.get(0);
        assertEquals(12L, second.user.userId);
        // The second singer set only a user. The copy has no level and a null achievement, rather
        // than default sub-messages.
        assertFalse(second.hasLevel());
        assertNull(second.achievement);
        // A default instance has no group1 set, so copyFrom leaves group1 null instead of making
        // an empty group.
        assertNull(VoiceChatRoomKaraokeData.copyFrom(LZGamePtlbuf.voiceChatRoomKaraokeData.getDefaultInstance()).group1);
    }
}
