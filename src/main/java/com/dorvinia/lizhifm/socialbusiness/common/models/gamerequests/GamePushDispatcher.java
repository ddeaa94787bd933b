/*
 * Routes a server push, identified by an integer op, to the code that parses its bytes. Werewolf
 * ops go to the werewolf module service from ServiceLocator. Most other ops follow one pattern:
 * build a scene, give it the raw bytes through send, then pass the same instance to the network
 * core's end with codes 0, 0 and an empty message. Ops 4170, 4191 and 4195 are handled only while
 * VoiceFriendDebugUtil.isAllCycleOpen is true. Any op not listed is dropped, and only the log at
 * the top records it.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWereWolfModuleService;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.VoiceFriendDebugUtil;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendSeatScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestKaraokeCompetitionProcess;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestPushGameBulletin;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestPushScreenMessage;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestUpdateVoiceFriend;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.VoiceFriendSongsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestChatRoomUserPopularity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSingingProcess;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.UserRoomUsersScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RoomTopicScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestPushVoiceChatRoomProperties;

public class GamePushDispatcher {
    public static void dispatchPush(int op, byte[] data) {
        LogUtils.info("GamePushHandler receive push op = %d, data.length = %d", op, data.length);
        // Read once per push. Each werewolf case checks it for null and silently drops the push
        // when it is missing.
        IWereWolfModuleService wereWolf = ServiceLocator.WereWolfServices.wereWolfModule;
        switch (op) {
            case 4098: {
                if (wereWolf != null) wereWolf.handleWereWolfGameScenePush(data);
                break;
            }
            case 4101: {
                if (wereWolf != null) wereWolf.handleUpdateGameRoomScene(data);
                break;
            }
            case 4102: {
                // The order matters: send receives the push bytes before end is called on the same
                // scene object, and every scene case below repeats it.
                RequestPushGameBulletin scene = new RequestPushGameBulletin();
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4104: {
                // 4104 is also the reply opcode that OpcodeMapper.mapReplyOpcode returns for any
                // request other than 4172.
                if (wereWolf != null) wereWolf.handleGameEmotionListScene(data);
                break;
            }
            case 4106: {
                if (wereWolf != null) wereWolf.handlePushGamePropertiesScene(data);
                break;
            }
            case 4166: {
                // 4166 is the reply opcode OpcodeMapper gives for request 4172, so this push is
                // parsed by a VoiceFriendSeatScene built for 4172.
                VoiceFriendSeatScene scene = new VoiceFriendSeatScene(4172, 0L, 0L);
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4167: {
                RequestPushScreenMessage scene = new RequestPushScreenMessage();
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4168: {
                RequestUpdateVoiceFriend scene = new RequestUpdateVoiceFriend();
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4170: {
                //走这里的逻辑的前提是全周期已经开启了
                LogUtils.debug("jdoe debug push  OP_GET_VOICE_CHAT_ROOM_DATA isAllCycleOpen : %b", VoiceFriendDebugUtil.isAllCycleOpen);
                // While the flag is false, the push is only logged above and no scene is built.
                if (VoiceFriendDebugUtil.isAllCycleOpen) {
                    RoomTopicScene scene = new RoomTopicScene();
                    scene.send(data);
                    NetworkState.getNetCore().end(0, 0, "", scene);
                }
                break;
            }
            case 4176: {
                LogUtils.debug("jdoe seatpk push  OP_PUSH_VOICE_CHAT_ROOM_PROPERTIES ");
                RequestPushVoiceChatRoomProperties scene = new RequestPushVoiceChatRoomProperties();
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4191: {
                //走这里的逻辑的前提是全周期已经开启了
                LogUtils.debug("jdoe debug push  OP_GET_SINGING_PROCESS isAllCycleOpen : %b", VoiceFriendDebugUtil.isAllCycleOpen);
                // Gated by the same flag as op 4170, so a push arriving while the flag is off is
                // lost rather than queued.
                if (VoiceFriendDebugUtil.isAllCycleOpen) {
                    RequestSingingProcess scene = new RequestSingingProcess(0L, "", 0L);
                    scene.send(data);
                    NetworkState.getNetCore().end(0, 0, "", scene);
                }
                break;
            }
            case 4195: {
                //走这里的逻辑的前提是全周期已经开启了
                LogUtils.debug("jdoe debug push  OP_KARAOKE_COMPETITION_PROCESS isAllCycleOpen : %b", VoiceFriendDebugUtil.isAllCycleOpen);
                // Same gate as ops 4170 and 4191.
                if (VoiceFriendDebugUtil.isAllCycleOpen) {
                    RequestKaraokeCompetitionProcess scene = new RequestKaraokeCompetitionProcess(0L, 0, "", 0L);
                    scene.send(data);
                    NetworkState.getNetCore().end(0, 0, "", scene);
                }
                break;
            }
            case 4204: {
                VoiceFriendSongsScene scene = new VoiceFriendSongsScene();
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4210: {
                RequestChatRoomUserPopularity scene = new RequestChatRoomUserPopularity(0L);
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4218: {
                LogUtils.debug("jdoe userWidget push op_request_get_users_widget ");
                UserRoomUsersScene scene = new UserRoomUsersScene(null, 0L);
                scene.send(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            // Unknown ops fall through here with no error, so adding a push type needs a new case
            // above.
            default:
                break;
        }
    }
}
