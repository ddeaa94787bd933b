/*
 * Sends a SendGameEmotionRequest through ProtoNetScene, with an op code derived from seatIndex by
 * GameCodeMapper.mapSecondaryCode. getSceneType writes the stored ids into the body and
 * dispatches. getSceneSender supplies the request's built response, and onResponse forwards the
 * error values to endCallback.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.network.GameCodeMapper;
import com.dorvinia.lizhifm.werewolf.request.RoomNotifyRequest;

public class RoomNotifyScene extends ProtoNetScene implements ResponseHandle {
    public int seatIndex;
    public long userId;
    public long roomId;

    public RoomNotifyScene(int seatIndex,
                            long userId,
                            long roomId) {
        // The anonymous request captures the constructor parameter, not the field, because no
        // enclosing instance exists before super returns; changing this.seatIndex later does not
        // change the op code.
        super(new RoomNotifyRequest() {
            @Override
            public int getOP() {
                return GameCodeMapper.mapSecondaryCode(seatIndex);
            }
        });
        this.seatIndex = seatIndex;
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.werewolf.network.packets.SendGameEmotionRequest changeRequest = (com.dorvinia.lizhifm.werewolf.network.packets.SendGameEmotionRequest) reqResp.buildRequest();
        // Crossed by position: userId goes into the body's roomId and roomId into emotionId.
        changeRequest.roomId = userId;
        changeRequest.emotionId = roomId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }
}
