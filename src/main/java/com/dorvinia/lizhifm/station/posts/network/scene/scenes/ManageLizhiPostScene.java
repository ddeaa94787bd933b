/*
 * Drives one post-management call. A constructor captures the post data, computes a presence
 * bitmask and attaches a new ManageLizhiPostTask. getSceneType then copies everything into the
 * task's request packet, converts picked photos into upload entries and dispatches. When the
 * response arrives, onResponse passes the error type, code and message to endCallback along with
 * this scene. The short constructor prepares a call carrying only a post id, with actionType 2.
 */
package com.dorvinia.lizhifm.station.posts.network.scene.scenes;

import android.text.TextUtils;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.station.posts.models.PostMedia;
import com.dorvinia.lizhifm.station.posts.network.scene.clientpackets.ManageLizhiPostRequest;
import com.dorvinia.lizhifm.station.posts.network.scene.reqresp.ManageLizhiPostTask;

import java.util.ArrayList;
import java.util.List;

public class ManageLizhiPostScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseManageLizhiPost> implements ResponseHandle {

    private long postId;
    private long stationId;
    private long userId;
    private long createTime;
    private int status;
    private String intro;
    private List<PostMedia> photos;
    private List<Long> voiceIds;
    private List<Long> removeVoiceIds;
    private String remark;
    private long topicId;
    private int actionType;
    private int mode;

    /**
     * Bitmask using the request's bits: bit0 intro, bit1 photos, bit2 voiceIds, bit3 remark, bit4
     * topicId, bit5 removeVoiceIds.
     */
    private int flags;

    public ManageLizhiPostScene(long postId, long stationId, long userId, long createTime, int status, String intro, List<PostMedia> photos, List<Long> voiceIds, List<Long> removeVoiceIds, String remark, long topicId, int actionType, int mode) {
        this.postId = postId;
        this.stationId = stationId;
        this.userId = userId;
        this.createTime = createTime;
        this.status = status;
        this.intro = intro;
        this.photos = photos;
        this.voiceIds = voiceIds;
        this.removeVoiceIds = removeVoiceIds;
        this.remark = remark;
        this.topicId = topicId;
        this.actionType = actionType;
        this.mode = mode;

        // one bit per optional field that is present
        if (!TextUtils.isEmpty(intro)) {
            // Math.pow returns a double and += casts back to int. For example, intro "hi",
            // non-null photos and topicId 7 give 1 + 2 + 16 = 19.
            flags += Math.pow(2, 0);
        }

        // Set for any non-null list, including an empty one, whereas getSceneType sends photos
        // only when the list is non-empty.
        if (photos != null) {
            flags += Math.pow(2, 1);
        }

        // A non-null but empty list still sets this bit, though write then adds no ids; the same
        // holds for removeVoiceIds below.
        if (voiceIds != null) {
            flags += Math.pow(2, 2);
        }

        if (!TextUtils.isEmpty(remark)) {
            flags += Math.pow(2, 3);
        }

        if (topicId != 0) {
            flags += Math.pow(2, 4);
        }

        if (removeVoiceIds != null) {
            flags += Math.pow(2, 5);
        }


        setReqResp(new ManageLizhiPostTask());

        LogUtils.info("dbg ITManageLizhiPostScene postId = %s", postId + "");
        LogUtils.info("dbg ITManageLizhiPostScene stationId = %s", stationId + "");
        LogUtils.info("dbg ITManageLizhiPostScene userId = %s", userId + "");
        LogUtils.info("dbg ITManageLizhiPostScene intro = %s", intro);
        // Null lists are logged as size 0, so these lines do not dereference null.
        LogUtils.info("dbg ITManageLizhiPostScene photos.size = %d", photos == null ? 0 : photos.size());
        LogUtils.info("dbg ITManageLizhiPostScene voiceIds.size = %d", voiceIds == null ? 0 : voiceIds.size());
        LogUtils.info("dbg ITManageLizhiPostScene actionType = %d", actionType);
        LogUtils.info("dbg ITManageLizhiPostScene rFlag = %d", flags);
    }

    /**
     * Every other field keeps its default: flags is 0, and mode is 0, which getSceneType copies
     * over the request's default of 1.
     */
    public ManageLizhiPostScene(long postId) {
        this.postId = postId;
        this.actionType = 2;
        setReqResp(new ManageLizhiPostTask());
    }

    @Override
    public int getSceneType() {
        // The cast relies on the task's request packet being a ManageLizhiPostRequest, which
        // ManageLizhiPostTask creates in its constructor.
        ManageLizhiPostRequest request = (ManageLizhiPostRequest) reqResp.buildRequest();
        request.postId = postId;
        request.stationId = stationId;
        request.userId = userId;
        request.createTime = createTime;
        request.status = status;
        request.intro = intro;

        // Stays null when photos is null or empty, so write adds no photos.
        List<LZModelsPtlbuf.podcastPhotoReqUpload> list = null;
        if (!ListUtils.isEmpty(photos)) {
            list = new ArrayList<LZModelsPtlbuf.podcastPhotoReqUpload>();
            LZModelsPtlbuf.podcastPhotoReqUpload imageRequest;
            for (PostMedia media : photos) {
                // Only type 0 entries are converted and others are dropped; a list with no type 0
                // entries leaves an empty, non-null list.
                if (media.type == 0) {
                    // Media in external storage are sent as photo metadata (size narrowed to int,
                    // format, height, width); other media are sent by their display path as a URL.
                    if (media.media.isInExternalStorage()) {
                        LZModelsPtlbuf.photoReqUpload photo = LZModelsPtlbuf.photoReqUpload.newBuilder().setSize((int) media.media.size).setFormat(media.media.format).setHeight(media.media.height).setWidth(media.media.width).build();
                        imageRequest = LZModelsPtlbuf.podcastPhotoReqUpload.newBuilder().setPhoto(photo).build();
                    } else {
                        imageRequest = LZModelsPtlbuf.podcastPhotoReqUpload.newBuilder().setUrl(media.media.getDisplayPath()).build();
                    }

                    list.add(imageRequest);
                }

            }
        }
        request.photos = list;

        request.voiceIds = voiceIds;
        request.removeVoiceIds = removeVoiceIds;
        request.actionType = actionType;
        request.remark = remark;
        request.topicId = topicId;
        request.mode = mode;
        // Flags were fixed in the constructor from each argument's null or empty state at that
        // moment, not recomputed here.
        request.flags = flags;
        // Returns whatever dispatch returns, with this scene registered as the response handler.
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String msg, ITReqResp resp) {
        // The response type and resp object are not used; only the error details reach the
        // callback.
        endCallback.end(errType, errCode, msg, this);
    }

    @Override
    public int getCmdId() {
        return this.reqResp.getOP();
    }

}
