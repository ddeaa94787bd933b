/*
 * Sends a playlist collection request built from four constructor arguments. getSceneType maps
 * them into a PlaylistCollectionRequest and dispatches it. onResponse reports the outcome to the
 * end callback without reading the reply.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestPlaylistCollectionScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PlaylistCollectionRequest;

public class PlaylistCollectionScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePlaylistCollection> implements ResponseHandle {

    /**
     * These fields are public and read only at dispatch, so values changed after construction but
     * before getSceneType are what gets sent.
     */
    public int offset;
    public String cursor;
    public long playlistId;
    public String sourceName;

    public PlaylistCollectionScene(int offset, String cursor, long playlistId, String sourceName) {
        this.offset = offset;
        this.cursor = cursor;
        this.playlistId = playlistId;
        this.sourceName = sourceName;
        setReqResp(new RequestPlaylistCollectionScene());
    }

    @Override
    public int getSceneType() {
        PlaylistCollectionRequest operation = (PlaylistCollectionRequest) reqResp.buildRequest();
        // The values are mapped by position, not by name: sourceName becomes title, offset becomes
        // collectType and cursor becomes description. For example, offset 1 is sent as collectType
        // 1.
        operation.title = sourceName;
        operation.playlistId = playlistId;
        operation.collectType = offset;
        operation.description = cursor;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
