/*
 * Network scene that sends one game action for a room and reports the reply through endCallback.
 * getSceneType fills the built request from the fields, logs it and dispatches it with this object
 * as the handler. onResponse logs the error type and error code before forwarding them.
 */
package com.dorvinia.lizhifm.werewolf.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.werewolf.network.packets.WereWolfGameRequest;
import com.dorvinia.lizhifm.werewolf.model.GameAction;
import com.dorvinia.lizhifm.werewolf.request.EndGameRequest;

public class WereWolfGameScene extends ProtoNetScene implements ResponseHandle{

    public long roomId;
    public GameAction game;
    public long delayTimeStamp;
    public String timeStamp;

    public WereWolfGameScene(long roomId, GameAction game, long delayTimeStamp, String timeStamp) {
        super(new EndGameRequest());
        this.roomId = roomId;
        this.game = game;
        this.delayTimeStamp = delayTimeStamp;
        this.timeStamp = timeStamp;
    }

    /**
     * Shorter form for sends that need no timestamps: delayTimeStamp is 0 and timeStamp is empty.
     */
    public WereWolfGameScene(long roomId, GameAction game) {
        this(roomId, game, 0,"");
    }

    @Override
    public int getSceneType() {
        WereWolfGameRequest request = (WereWolfGameRequest) reqResp.buildRequest();
        request.roomId = this.roomId;
        request.command = this.game;
        // delayTimeStamp is sent in the request's targetId field, and timeStamp in its message
        // field.
        request.targetId = delayTimeStamp;
        request.message = timeStamp;
        // A null game is logged as cmd -1, so this log line never dereferences null.
        LogUtils.info("ITWereWolfGameScene dispatch roomId = %s, cmd = %d, this = %s,delayTimeStamp = %d, timeStamp = %s", this.roomId, (game != null) ? game.getType() : -1, this, delayTimeStamp, timeStamp);

        return dispatch(reqResp, this);
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }

    @Override
    public void onResponse(int i, int i1, int i2, String s, ITReqResp itReqResp) {
        LogUtils.info("ITWereWolfGameScene onResponse roomId = %s, this = %s, errType = %s, errCode = %s", this.roomId, this, i1, i2);
        endCallback.end(i1, i2, s, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public long getTimeout() {
        // Overrides the base timeout with 15 * 1000 = 15000.
        return 15 * 1000;
    }

}
