/*
 * Saves edits to a playlist, covering name, description, cover photos, tags, visibility and a
 * version value, and caches the returned playlist when the server accepts them. The constructor
 * copies photos and tags into its own lists. getSceneType turns that state into a
 * ManagePlaylistRequest and dispatches it, and onResponse stores the result with PlayListStorage
 * before calling endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.storage.PlayListStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestManagePlaylistScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ManagePlaylistRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ManagePlaylistScene;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存修改、编辑信息的Scene
 */
public class PlaylistSaveScene extends NetScene implements ResponseHandle {
    public RequestManagePlaylistScene request;
    public long playlistId;
    public long userId;
    public String title;
    public String description;
    /**
     * These lists are never null: the constructor always creates them and only adds the caller's
     * items when a list is passed.
     */
    public final List<PhotoUpload> photos;
    public final List<String> tags;
    public long version;
    public int visibility;

    public PlaylistSaveScene(long playlistId, long userId, String title, String description,
                             final List<PhotoUpload> photos, final List<String> tags, long version, int visibility) {
        this.request = new RequestManagePlaylistScene();
        // Null photos or tags become empty lists, and copying keeps later changes to the caller's
        // lists out of the request.
        this.photos = new LinkedList<>();
        this.tags = new LinkedList<>();
        this.playlistId = playlistId;
        this.userId = userId;
        this.title = title;
        this.description = description;
        if (null != photos) {
            this.photos.addAll(photos);
        }
        if (null != tags) {
            this.tags.addAll(tags);
        }
        this.version = version;
        this.visibility = visibility;
    }

    @Override
    public int getSceneType() {
        ManagePlaylistRequest reqResp = (ManagePlaylistRequest) this.request.buildRequest();
        reqResp.playlistId = playlistId;
        reqResp.ownerId = userId;
        reqResp.name = title;
        reqResp.description = description;
        // With no photos, reqResp.photos is not assigned here and keeps whatever buildRequest left
        // in it.
        if (null != photos && !photos.isEmpty()) {
            reqResp.photos = new LinkedList<>();
            for (PhotoUpload photo : photos) {
                // Each photo contributes only its size, width, height and format, and the built
                // protobuf message is added to the request.
                reqResp.photos.add(PhotoUpload.toProtoBufPhotoUpload(photo.size, photo.width, photo.height
                        , photo.format, true, 0L).build());
            }
        }
        // tags is the scene's own list, assigned by reference.
        reqResp.tags = tags;
        // version is sent as timestamp and visibility as status.
        reqResp.timestamp = version;
        reqResp.status = visibility;
        return dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        if (errType == 0 || errType == 4) {
            if (null != reqResp) {
                // The parsed result is read from the reqResp argument. A non-zero rcode, or a
                // response without a playlist, leaves storage untouched.
                ManagePlaylistScene scene = (ManagePlaylistScene) reqResp.getResponse();
                LZPodcastBusinessPtlbuf.ResponseManagePlaylist response = scene.managePlaylistResponse;
                if (null != response) {
                    if (response.getRcode() == 0) {
                        if (response.hasPlaylist()) {
                            PlayListStorage.getInstance().save(new PlayList(response.getPlaylist()));
                        }
                    }
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
