/*
 * Sends a SendGameEmotionRequest whose command id is derived from a code given at construction. An
 * anonymous SendGameEmotionBaseScene computes the id with OpcodeMapper.mapReplyOpcode on each
 * getOP call. getSceneType fills two ids and dispatches, and the same object builds the ProtoScene
 * sender.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.OpcodeMapper;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SendGameEmotionBaseScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SendGameEmotionRequest;

public class VoiceFriendSeatScene extends ProtoNetScene implements ResponseHandle {
    public long seatId;
    public long targetId;
    /**
     * Kept for callers only; getOP uses the captured constructor parameter, so changing
     * categoryCode later does not change the command id.
     */
    public int categoryCode;
    public VoiceFriendSeatScene(int code, long count, long count2) {
        // the opcode is derived from the given code
        super(new SendGameEmotionBaseScene() {
            @Override
            public int getOP() {
                // Mapped on every call rather than cached.
                return OpcodeMapper.mapReplyOpcode(code);
            }
        });
        categoryCode = code;
        seatId = count;
        targetId = count2;
    }

    @Override
    public int getSceneType() {
        // Example: new VoiceFriendSeatScene(5, 100, 200) sends userId 100 and emotionId 200.
        SendGameEmotionRequest request = (SendGameEmotionRequest)reqResp.getRequest();
        request.userId = seatId;
        request.emotionId = targetId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error triple and this scene reach endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // Resolves through the anonymous getOP, so it is the mapper's result for the constructor's
        // code.
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        // The sender is built from the same ReqResp that getSceneType dispatches.
        return reqResp.buildResponse();
    }
}
