/*
 * Loads a page of voices in one playlist and stores each voice, its user and any user-voice
 * relations in local storage. Both constructors register the request with setReqResp and log their
 * arguments. The six-argument form also sets flag, which otherwise stays 0. getSceneType maps the
 * paging fields onto PlaylistDataQueryRequest and dispatches it, and onResponse reads the parsed
 * result from the same request object before calling endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestPlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PlaylistDataQueryRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistDataScene;

/**
 * 获取某个专辑下的节目列表
 */
public class PlaylistVoicesScene extends NetScene implements ResponseHandle {

    public RequestPlaylistDataScene request;
    public long playlistId;
    public int index;
    public int count;
    public int timeStamp;
    public long rFlag;
    /**
     * Sent as the request's type. It is 0 unless the six-argument constructor sets it.
     */
    public int flag = 0;

    public PlaylistVoicesScene(long playlistId, int index, int count, int timeStamp, long rFlag) {
        this.request = new RequestPlaylistDataScene();
        this.playlistId = playlistId;
        this.index = index;
        this.count = count;
        this.timeStamp = timeStamp;
        this.rFlag = rFlag;
        setReqResp(this.request);
        LogUtils.debug("id=%s,index=%s,count=%s,timeStamp=%s,rFlag=%s", playlistId, index, count, timeStamp, rFlag);
    }

    /**
     * This behaves the same as the five-argument constructor, except that it also stores flag.
     */
    public PlaylistVoicesScene(long playlistId, int index, int count, int timeStamp, long rFlag, int flag) {
        this.request = new RequestPlaylistDataScene();
        this.playlistId = playlistId;
        this.index = index;
        this.count = count;
        this.timeStamp = timeStamp;
        this.rFlag = rFlag;
        this.flag = flag;
        setReqResp(this.request);
        LogUtils.debug("id=%s,index=%s,count=%s,timeStamp=%s,rFlag=%s", playlistId, index, count, timeStamp, rFlag);
    }

    @Override
    public int getSceneType() {
        PlaylistDataQueryRequest reqResp = (PlaylistDataQueryRequest) this.request.buildRequest();
        reqResp.playlistId = playlistId;
        // The names shift on the way to the request: count becomes limit, index becomes offset,
        // timeStamp becomes sort and rFlag becomes lastTime.
        reqResp.limit = count;
        reqResp.offset = index;
        reqResp.sort = timeStamp;
        reqResp.lastTime = rFlag;
        reqResp.type = flag;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0 || errType == 4 && null != reqResp) {
            // The response comes from request.buildResponse(), not from the reqResp argument.
            PlaylistDataScene scene = (PlaylistDataScene) request.buildResponse();
            LZPodcastBusinessPtlbuf.ResponsePlaylistData response = scene.response;
            if (null != response) {
                if (response.hasRcode()&&response.getRcode() == 0) {
                    switch (response.getRcode()) {
                        case 0: {
                            // An rcode 0 page with no voices stores nothing, and relations are
                            // only read when at least one voice came back.
                            if (response.getVoicesCount() > 0) {
                                VoiceDao instance = VoiceDao.getInstance();
                                UserPlusStorage userStorage = UserPlusStorage.getInstance();
                                UserVoiceRelationStorage relationStorage = UserVoiceRelationStorage.getInstance();
                                for (LZModelsPtlbuf.userVoice protoVoice : response.getVoicesList()) {
                                    // Each entry writes its voice to VoiceDao and its user to
                                    // UserPlusStorage, so a page of 20 entries makes 20 writes to
                                    // each store.
                                    instance.addVoice(new Voice(protoVoice.getVoice()));
                                    userStorage.saveProto(protoVoice.getUser());
                                }
                                if (response.getRelationsCount() > 0) {
                                    for (LZModelsPtlbuf.userVoiceRelation protoRelation : response.getRelationsList()) {
                                        // Relations are saved one by one through
                                        // UserVoiceRelationStorage, in a separate pass after all
                                        // voices are stored.
                                        relationStorage.saveRelation(new UserVoiceRelation(protoRelation));
                                    }
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            }
        }
        // This is reached on every path, so callers get one end notification whatever the result
        // code.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
