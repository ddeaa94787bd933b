/*
 * Holds the client-side state of a voice chat room: the room, the current user's seat (myself),
 * the other seats, a timestamp and optional rocket data. copyFrom builds a fresh instance from the
 * protobuf room message. update and updateRoom merge a later message into an existing instance, so
 * room and myself must already be set before they run. The seat lookups check myself first, then
 * walk others in order, and return null when nothing matches.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class VoiceChatRoomData {
    /**
     * Seats of everyone except the current user. copyFrom appends to this list, while update swaps
     * in a new list.
     */
    public List<VoiceChatSeat> others = new LinkedList<>();
    public String timestamp;
    public VoiceRocketData voiceRocketData;
    public VoiceChatSeat  myself;  //我
    public VoiceChatRoom  room;    //声聊房

    /**
     * Copies only the parts present in src. An absent room, myself or timestamp stays null, and
     * others stays empty.
     */
    public static VoiceChatRoomData copyFrom(LZGamePtlbuf.voiceChatRoomData src) {
        VoiceChatRoomData dst = new VoiceChatRoomData();
        if (src.hasRoom()) {
            dst.room = VoiceChatRoom.copyFrom(src.getRoom());
        }
        if (src.hasMyself()) {
            dst.myself = VoiceChatSeat.copyFrom(src.getMyself());
        }
        if (src.getOthersCount() > 0) {
            for (LZGamePtlbuf.voiceChatSeat seat : src.getOthersList()) {
                dst.others.add(VoiceChatSeat.copyFrom(seat));
            }
        }
        if (src.hasTimestamp()) {
            dst.timestamp = src.getTimestamp();
        }
        // voiceRocketData is set to null when the message has no rocket, so callers can null-check
        // it instead of reading a zeroed object.
        if (src.hasRocket()) {
            dst.voiceRocketData = VoiceRocketData.copyFrom(src);
        } else {
            dst.voiceRocketData = null;
        }
        return dst;
    }

    /**
     * Requires myself to be non-null, since its type is read before others. If myself is not type
     * 1, the first type-1 seat in others is returned. For example, myself of type 2 and others of
     * types [0, 1, 1] give the second entry of others. Returns null if no seat is type 1.
     */
    public VoiceChatSeat getPreside() {
        VoiceChatSeat voiceChatSeat = null;
        VoiceChatSeat presideSeat = null;
        // type 1 是主持人
        if (myself.type == 1) {
            voiceChatSeat = myself;
        } else {
            Iterator<VoiceChatSeat> iterator = others.iterator();

            while (iterator.hasNext()) {
                VoiceChatSeat seat = iterator.next();
                if (seat.type == 1) {
                    presideSeat = seat;
                    break;
                }
            }
            voiceChatSeat = presideSeat;
        }

        return voiceChatSeat;
    }

    /**
     * Matches on the seat number. When myself has that number, it wins without searching others.
     * Otherwise it returns the first seat in others with that number, or null.
     */
    public VoiceChatSeat getVoiceChatSeat(int seat) {
        VoiceChatSeat voiceChatSeat = null;
        VoiceChatSeat openMicUser = null;
        if (myself.seat == seat) {
            voiceChatSeat = myself;
        } else {
            Iterator<VoiceChatSeat> iterator = others.iterator();

            while (iterator.hasNext()) {
                VoiceChatSeat user = iterator.next();
                if (user.seat == seat) {
                    openMicUser = user;
                    break;
                }
            }
            voiceChatSeat = openMicUser;
        }

        return voiceChatSeat;
    }

    /**
     * Same search as getVoiceChatSeat, but compared on agoraUid. myself is checked first and must
     * be non-null.
     */
    public VoiceChatSeat getVoiceChatSeatByAgoraUid(int agoraUid) {
        VoiceChatSeat voiceChatSeat = null;
        VoiceChatSeat openMicUser = null;
        if (myself.agoraUid == agoraUid) {
            voiceChatSeat = myself;
        } else {
            Iterator<VoiceChatSeat> iterator = others.iterator();

            while (iterator.hasNext()) {
                VoiceChatSeat user = iterator.next();
                if (user.agoraUid == agoraUid) {
                    openMicUser = user;
                    break;
                }
            }
            voiceChatSeat = openMicUser;
        }

        return voiceChatSeat;
    }

    /**
     * myself.user is dereferenced without a check, so it must be set. Seats in others with a null
     * user are skipped, not matched.
     */
    public VoiceChatSeat getVoiceChatSeatByUid(long uid) {
        VoiceChatSeat voiceChatSeat = null;
        VoiceChatSeat openMicUser = null;
        if (myself.user.userId == uid) {
            voiceChatSeat = myself;
        } else {
            Iterator<VoiceChatSeat> iterator = others.iterator();

            while (iterator.hasNext()) {
                VoiceChatSeat user = iterator.next();
                if (user.user != null && user.user.userId == uid) {
                    openMicUser = user;
                    break;
                }
            }
            voiceChatSeat = openMicUser;
        }

        return voiceChatSeat;
    }

    /**
     * Merges a newer message into this instance. myself and timestamp are replaced only when
     * present.
     */
    public void update(LZGamePtlbuf.voiceChatRoomData srcData) {
        if (srcData.hasMyself()) {
            myself = VoiceChatSeat.copyFrom(srcData.getMyself());
        }

        if (srcData.hasTimestamp()) {
            timestamp = srcData.getTimestamp();
        }

        // The new list is installed only when the message lists at least one other seat. An empty
        // others list in the message leaves the previous seats in place instead of clearing them.
        List<VoiceChatSeat> newOthers = new ArrayList<>();
        if (srcData.getOthersCount() > 0) {
            Iterator<LZGamePtlbuf.voiceChatSeat> iterator = srcData.getOthersList().iterator();

            while (iterator.hasNext()) {
                LZGamePtlbuf.voiceChatSeat seat = iterator.next();
                newOthers.add(VoiceChatSeat.copyFrom(seat));
            }

            others = newOthers;
        }

        // The room is merged field by field into the existing room object rather than replaced, so
        // this.room must already exist.
        if (srcData.hasRoom()) {
            updateRoom(srcData.getRoom());
        }

        // Unlike the other fields, rocket data is cleared when absent, so the latest message alone
        // decides whether a rocket is shown.
        if (srcData.hasRocket()) {
            voiceRocketData = VoiceRocketData.copyFrom(srcData);
        } else {
            voiceRocketData = null;
        }
    }

    /**
     * Each plain field is overwritten only when the message carries it, and absent fields keep
     * their old values. A new SimpleUser is built for the creator.
     */
    public void updateRoom(LZGamePtlbuf.voiceChatRoom room) {
        if (room.hasCreator()) {
            this.room.creator = new SimpleUser(room.getCreator());
        }

        if (room.hasId()) {
            this.room.id = room.getId();
        }

        if (room.hasNumber()) {
            this.room.number = room.getNumber();
        }

        if (room.hasName()) {
            this.room.name = room.getName();
        }

        if (room.hasTopic()) {
            this.room.topic = room.getTopic();
        }

        if (room.hasAppId()) {
            this.room.appId = room.getAppId();
        }

        if (room.hasChannel()) {
            this.room.channel = room.getChannel();
        }

        if (room.hasPassword()) {
            this.room.password = room.getPassword();
        }

        if (room.hasMembers()) {
            this.room.members = room.getMembers();
        }

        if (room.hasFlag()) {
            this.room.flag = room.getFlag();
        }

        if (room.hasType()) {
            this.room.type = VoiceChatRoomType.copyFrom(room.getType());
        }

        if (room.hasCoverUrl()) {
            this.room.coverUrl = room.getCoverUrl();
        }

        if (room.hasHelpUrl()) {
            this.room.helpUrl = room.getHelpUrl();
        }

        if (room.hasLitchiCount()) {
            this.room.litchiCount = room.getLitchiCount();
        }

        if (room.hasGiftStatementsUrl()) {
            this.room.giftStatementsUrl = room.getGiftStatementsUrl();
        }

        if (room.hasLevel()) {
            // The level and both karaoke levels pass their current value along with the new data
            // to copyFrom, instead of being plainly overwritten like the fields above.
            this.room.voiceChatRoomLevel = VoiceChatRoomLevel.copyFrom(this.room.voiceChatRoomLevel, room.getLevel());
        }

        if (room.hasAvailableMinKaraokeLevel()) {
            this.room.availableMinKaraokeLevel = ChatRoomKaraokeLevel.copyFrom(this.room.availableMinKaraokeLevel, room.getAvailableMinKaraokeLevel());
        }

        if (room.hasAvailableMaxKaraokeLevel()) {
            this.room.availableMaxKaraokeLevel = ChatRoomKaraokeLevel.copyFrom(this.room.availableMaxKaraokeLevel, room.getAvailableMaxKaraokeLevel());
        }

        if (room.hasVoiceChatRoomDetail()) {
            this.updateDetail(room.getVoiceChatRoomDetail());
        }
    }

    /**
     * Passes the existing detail object to copyFrom together with the new data. room must be
     * non-null.
     */
    public void updateDetail(LZGamePtlbuf.voiceChatRoomDetail detail) {
        room.voiceChatRoomDetail = VoiceChatRoomDetail.copyFrom(this.room.voiceChatRoomDetail, detail);
    }
}
