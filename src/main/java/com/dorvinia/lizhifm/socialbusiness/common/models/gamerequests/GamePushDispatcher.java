package com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.werewolf.IWereWolfModuleService;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.AllCycleUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.GameRequestScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.KaraokeCompetitionProcessScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.PushScene4102;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.PushScene4167;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.PushScene4168;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.PushScene4204;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.PushScene4210;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.SingingProcessScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.UsersWidgetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.VoiceChatRoomDataScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.network.scenes.VoiceChatRoomPropertiesScene;

/**
 * Routes a server push to a handler by opcode; opcodes with no case are dropped without a log.
 */
public class GamePushDispatcher {
    public static void dispatchPush(int op, byte[] data) {
        // data must not be null, because its length is read before any case runs.
        LogUtils.info("GamePushHandler receive push op = %d, data.length = %d", op, data.length);
        // The werewolf module may be missing; its opcodes are then ignored.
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
                PushScene4102 scene = new PushScene4102();
                scene.setPushData(data);
                // The filled scene is passed to the net core as ended, with zero codes and an
                // empty message; every scene case below follows this pattern.
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            // 4104 is also the default reply opcode in OpcodeMapper, but as a push it goes to the
            // werewolf emotion list handler.
            case 4104: {
                if (wereWolf != null) wereWolf.handleGameEmotionListScene(data);
                break;
            }
            case 4106: {
                if (wereWolf != null) wereWolf.handlePushGamePropertiesScene(data);
                break;
            }
            case 4166: {
                // 4166 is the reply opcode OpcodeMapper gives for request 4172, so this push is
                // parsed by a GameRequestScene built for 4172.
                GameRequestScene scene = new GameRequestScene(4172, 0L, 0L);
                scene.setPushData(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4167: {
                PushScene4167 scene = new PushScene4167();
                scene.setPushData(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4168: {
                PushScene4168 scene = new PushScene4168();
                scene.setPushData(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4170: {
                //走这里的逻辑的前提是全周期已经开启了
                LogUtils.debug("jdoe debug push  OP_GET_VOICE_CHAT_ROOM_DATA isAllCycleOpen : %b", AllCycleUtils.isAllCycleOpen);
                // When all-cycle is off, the push is discarded and not kept for later; 4191 and
                // 4195 behave the same way.
                if (AllCycleUtils.isAllCycleOpen) {
                    VoiceChatRoomDataScene scene = new VoiceChatRoomDataScene();
                    scene.setPushData(data);
                    NetworkState.getNetCore().end(0, 0, "", scene);
                }
                break;
            }
            case 4176: {
                LogUtils.debug("jdoe seatpk push  OP_PUSH_VOICE_CHAT_ROOM_PROPERTIES ");
                VoiceChatRoomPropertiesScene scene = new VoiceChatRoomPropertiesScene();
                scene.setPushData(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4191: {
                //走这里的逻辑的前提是全周期已经开启了
                LogUtils.debug("jdoe debug push  OP_GET_SINGING_PROCESS isAllCycleOpen : %b", AllCycleUtils.isAllCycleOpen);
                if (AllCycleUtils.isAllCycleOpen) {
                    // The constructor gets zeros and an empty string here; the content comes only
                    // from setPushData.
                    SingingProcessScene scene = new SingingProcessScene(0L, "", 0L);
                    scene.setPushData(data);
                    NetworkState.getNetCore().end(0, 0, "", scene);
                }
                break;
            }
            case 4195: {
                //走这里的逻辑的前提是全周期已经开启了
                LogUtils.debug("jdoe debug push  OP_KARAOKE_COMPETITION_PROCESS isAllCycleOpen : %b", AllCycleUtils.isAllCycleOpen);
                if (AllCycleUtils.isAllCycleOpen) {
                    KaraokeCompetitionProcessScene scene = new KaraokeCompetitionProcessScene(0L, 0, "", 0L);
                    scene.setPushData(data);
                    NetworkState.getNetCore().end(0, 0, "", scene);
                }
                break;
            }
            case 4204: {
                PushScene4204 scene = new PushScene4204();
                scene.setPushData(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4210: {
                PushScene4210 scene = new PushScene4210(0L);
                scene.setPushData(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            case 4218: {
                LogUtils.debug("jdoe userWidget push op_request_get_users_widget ");
                UsersWidgetScene scene = new UsersWidgetScene(null, 0L);
                scene.setPushData(data);
                NetworkState.getNetCore().end(0, 0, "", scene);
                break;
            }
            default:
                break;
        }
    }
}
