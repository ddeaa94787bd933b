/*
 * Sends one UserIdWithSongId entry for one id. The constructor only stores the values.
 * getSceneType builds a TopSelectedSongRequest from scene, sets roomId and selectedSong and
 * dispatches scene with this object as the handler. onResponse then forwards the outcome to
 * endCallback, and getCmdId reads the op code from the same scene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.TopSelectedSongRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.TopSelectedSongReqResp;

/**
 * Sends one song entry for one id through the TopSelectedSongReqResp held in scene.
 */
public class RequestTopSelectedSong extends NetScene implements ResponseHandle {

    public TopSelectedSongReqResp scene = new TopSelectedSongReqResp();
    public long userId;
    /**
     * Held by reference and placed in the request as is, so the entry the caller passed is the one
     * sent.
     */
    public UserIdWithSongId songInfo;


    public RequestTopSelectedSong(long userId, UserIdWithSongId songInfo){
        this.userId = userId;
        this.songInfo = songInfo;
    }

    @Override
    public int getSceneType() {
        TopSelectedSongRequest topSelectedSongRequest = (TopSelectedSongRequest) scene.buildRequest();
        // userId is sent as roomId.
        topSelectedSongRequest.roomId = userId;
        topSelectedSongRequest.selectedSong = songInfo;
        return dispatch(scene, this);
    }

    /**
     * 请求结束回调，子类必须实现
     *
     * @param type 网络异常错误码
     * @param code 业务异常错误码
     * @param msg  错误消息
     * @param reqResp {@link ITReqResp}
     */
    @Override
    public void onResponse(int taskId, int type, int code, String msg, ITReqResp reqResp) {
        endCallback.end(type, code, msg, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }
}
