/*
 * Loads one playlist's details by id, with an offset and a limit, and on a successful answer
 * stores the playlist and its owner locally. The constructor registers the request through
 * setReqResp. getSceneType maps the fields onto PlaylistInfoRequest and dispatches it, and
 * onResponse reads the parsed result back from the same request object before calling endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestPlaylistInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PlaylistInfoRequest;

public class PlaylistInfoScene extends NetScene implements ResponseHandle {

    public RequestPlaylistInfoScene request;
    public long playlistId;
    public int offset;
    public int limit;

    public PlaylistInfoScene(long playlistId, int offset, int limit) {
        this.request = new RequestPlaylistInfoScene();
        this.playlistId = playlistId;
        this.offset = offset;
        this.limit = limit;
        setReqResp(this.request);
    }

    @Override
    public int getSceneType() {
        PlaylistInfoRequest reqResp = (PlaylistInfoRequest) this.request.buildRequest();
        reqResp.playlistId = playlistId;
        // offset is sent as start and limit as size.
        reqResp.start = offset;
        reqResp.size = limit;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        // errType 0 and 4 both lead to parsing. Any other value skips storage but still reaches
        // endCallback.
        if (errType == 0 || errType == 4) {
            if (null != reqResp) {
                // The response is taken from request.buildResponse() rather than from the reqResp
                // argument, which is only checked for null.
                com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistInfoScene scene = (com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistInfoScene) request.buildResponse();
                LZPodcastBusinessPtlbuf.ResponsePlaylistInfo response = scene.playlistInfoResponse;
                if (null != response&&response.hasRcode()) {
                    switch (response.getRcode()) {
                        // Only rcode 0 stores anything. The playlist is saved first, and its owner
                        // is saved only when the proto carries one.
                        case 0: {
                            if (response.hasPlaylist()) {
                                PlayListStorage.getInstance().save(new PlayList(response.getPlaylist()));
                                if (response.getPlaylist().hasOwner()) {
                                    UserStorage.getInstance().saveSimpleUser(new SimpleUser(response.getPlaylist().getOwner()));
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
        // This is called on every path, so callers always get exactly one end notification per
        // response.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
