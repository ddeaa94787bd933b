/*
 * Asks for a set of selected songs to be removed. The constructor only stores a long and a list.
 * getSceneType builds a DeleteSelectedSongsRequest from scene, fills it and dispatches scene with
 * this object as the response handler. onResponse forwards the result to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.common.base.models.bean.social.UserIdWithSongId;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.DeleteSelectedSongsRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.DeleteSelectedSongsReqResp;

import java.util.List;

/**
 * Sends one id and a list of song entries through DeleteSelectedSongsReqResp.
 */
public class RequestDeleteSelectedSongs extends NetScene implements ResponseHandle {

    public DeleteSelectedSongsReqResp scene = new DeleteSelectedSongsReqResp();
    public long userId;
    /**
     * The caller's list reference is stored and later handed to the request without copying, so
     * changes the caller makes before getSceneType runs are what gets sent.
     */
    public List<UserIdWithSongId> songList;


    public RequestDeleteSelectedSongs(long userId, List<UserIdWithSongId> songList){
        this.userId = userId;
        this.songList = songList;
    }

    @Override
    public int getSceneType() {
        DeleteSelectedSongsRequest deleteSelectedSongsRequest = (DeleteSelectedSongsRequest) scene.buildRequest();
        // The value held in userId is sent as the room id.
        deleteSelectedSongsRequest.roomId = userId;
        deleteSelectedSongsRequest.selectedSongs = songList;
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
