/*
 * Network scene that sends a room update. getSceneType copies roomId and password into the built
 * request and dispatches it with this object as the response handler. onResponse passes the error
 * type, error code and message on to endCallback, and getCmdId reports the op code of the
 * request/response pair.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.werewolf.network.packets.UpdateGameRoomRequest;
import com.dorvinia.lizhifm.werewolf.request.StartGameRequest;

public class UpdateGameRoomScene extends ProtoNetScene implements ResponseHandle {
    public long roomId;
    public String password;

    public UpdateGameRoomScene(long roomId, String password) {
        super(new StartGameRequest());
        this.roomId = roomId;
        this.password = password;
    }

    @Override
    public int getSceneType() {
        UpdateGameRoomRequest request = (UpdateGameRoomRequest) reqResp.buildRequest();
        request.roomId = roomId;
        request.roomName = password;

        return dispatch(reqResp, this);
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }

    @Override
    public void onResponse(int i, int i1, int i2, String s, ITReqResp itReqResp) {
        endCallback.end(i1, i2, s, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
