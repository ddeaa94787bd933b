/*
 * Publishes a new trend, with text, photos, a forwarded trend, a voice or a playlist. On success
 * it builds a matching local Trend, queues its photo uploads, raises the forwarded trend's share
 * count and stores the new card. One of three constructors decides which fields are set, and
 * getSceneType maps them onto the packet and dispatches. onResponse calls createTrend, then
 * uploadImage for each upload slot the server returned, which uses createPhotoUpload; it then
 * records the timeline refresh time, posts an event and calls endCallback.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.network.scene2;

import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendCommentHelper;
import com.dorvinia.lizhifm.activebusiness.trend.base.cache.TrendTimePrefs;
import com.dorvinia.lizhifm.activebusiness.trend.models.packet.SendTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scene.SendTrendTask;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.commonbusiness.item.bean.RangeBean;
import com.dorvinia.lizhifm.common.base.analytics.UploadEventReporter;
import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.PhotoUpload;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.model.AtUser;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.uploadlibrary.UploadManager2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享动态
 */
public class SendTrendScene extends NetScene implements ResponseHandle {

    public SendTrendTask request = new SendTrendTask();

    /**
     * Set only by the three-argument constructor when type is 5 or 8; sent as groupId and used in
     * createTrend to load a voice card.
     */
    public long sourceId;
    /**
     * Set only by the three-argument constructor when type is 6; sent as targetId and used in
     * createTrend to load a playlist.
     */
    public long originId;
    /**
     * Sent as the packet's sourceId; when positive it makes createTrend attach the forwarded trend
     * and onResponse raise that trend's share count.
     */
    public long originTrendId;  //来源动态ID

    public List<LZModelsPtlbuf.atUser> atUsers;

    /**
     * Sent as the packet's privacy field and also stored as the local trend's type; in the
     * three-argument constructor it chooses which id field receives the id.
     */
    public int type;    //动态类型privacy


    private String content;

    /**
     * Positions must line up with the server's image upload list, because uploadImage reads the
     * photo at the same index as each upload slot.
     */
    private List<LZModelsPtlbuf.photoReqUpload> photos;

    //图片动态
    public SendTrendScene(String content, List<LZModelsPtlbuf.photoReqUpload> photos, int type) {
        this.content = content;
        this.photos = photos;
        this.type = type;
        LogUtils.debug("ITRequestSendTrendScene content=%s,type=%s", content, type);
    }

    //转发动态加@好友
    public SendTrendScene(String content, List<LZModelsPtlbuf.photoReqUpload> photos, long originTrendId, List<LZModelsPtlbuf.atUser> atUsers, int type) {
        this.content = content;
        this.photos = photos;
        this.originTrendId = originTrendId;
        this.atUsers = atUsers;
        this.type = type;
        LogUtils.debug("ITRequestSendTrendScene content=%s,originTrendId=%s,type=%s", content, originTrendId, type);
    }

    /**
     * With type 6 the id becomes originId; with 5 or 8 it becomes sourceId; any other type drops
     * the id. For example (text, 5, 42) sets sourceId 42 and leaves originId 0, while photos and
     * atUsers stay null.
     */
    public SendTrendScene(String content, int type, long id) {
        this.content = content;
        this.type = type;
        if (type == 6) {
            this.originId = id;
        } else if (type == 5 || type == 8) {
            this.sourceId = id;
        }

        LogUtils.debug("ITRequestSendTrendScene content=%s,type=%s,id=%s", content, type, id);
    }

    @Override
    public int getSceneType() {
        // Fields a constructor did not set go out as null lists or zero ids. The names shift on
        // the way: originTrendId travels as sourceId, sourceId as groupId, originId as targetId.
        SendTrendPacket packet = (SendTrendPacket) request.getRequest();
        packet.content = content;
        packet.photos = photos;
        packet.sourceId = originTrendId;
        packet.atUsers = atUsers;
        packet.privacy = type;

        packet.groupId = sourceId;
        packet.targetId = originId;

        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int reqResp, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.debug("ITRequestSendTrendScene errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            LZCommonBusinessPtlbuf.ResponseSendTrend responseSendTrend = ((com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendScene) resp.getResponse()).response20;
            if (responseSendTrend != null) {
                switch (responseSendTrend.getRcode()) {
                    case 0:
                        // Stays 0 when the response has no trend id; in that case nothing is
                        // stored, uploaded or posted even though rcode is 0.
                        long trendId = 0;
                        if (responseSendTrend.hasTrendId()) {
                            trendId = responseSendTrend.getTrendId();
                            LogUtils.debug("trendId=%s", trendId);

                            // Built before uploads start so that the queued upload ids can be
                            // attached to it before the single insert.
                            Trend trend = createTrend(trendId);

                            List<Long> uploadIds = new ArrayList<Long>();
                            PhotoUpload photoUpload;
                            // Upload slot i is paired with photos entry i; a null result from
                            // uploadImage means that photo was not queued.
                            if (responseSendTrend.getImageUploadsCount() > 0) {
                                List<LZModelsPtlbuf.uploadWrap> uploadWrapList = responseSendTrend.getImageUploadsList();
                                int size = uploadWrapList.size();
                                for (int i = 0; i < size; i++) {
                                    photoUpload = uploadImage(i, uploadWrapList.get(i));
                                    //将上传对象关联到动态 上传回调时更新timeline
                                    if (photoUpload != null) {
                                        // Only uploads that were stored and queued are recorded.
                                        // The rest are left out of uploadIds.
                                        uploadIds.add(photoUpload.uploadId);
                                        UploadEventReporter.getInstance().reportUploadApply("ITRequestSendTrendScene", photoUpload, errType, errCode, errMsg);
                                    }
                                }
                            }
                            //来源动态转发数
                            if (originTrendId > 0) {
                                Trend sourceTrend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(originTrendId);
                                if (sourceTrend != null) {
                                    sourceTrend.shareCount++;
                                    AppDbManager.getInstance().getDatabase().getTrendStorage().updateShareCount(sourceTrend);
                                }
                                Trend personalTrend = AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(originTrendId);
                                if (personalTrend != null) {
                                    personalTrend.shareCount++;
                                    AppDbManager.getInstance().getDatabase().getTrendLikeStorage().updateShareCount(personalTrend);
                                }
                            }

                            trend.uploadIds = uploadIds;
                            // The server timestamp, when present, replaces the client clock set in
                            // createTrend, and is the value written to the timeline refresh prefs
                            // below.
                            if (responseSendTrend.hasTimestamp()) {
                                trend.timestamp = responseSendTrend.getTimestamp();
                            }
                            // Inserted under TrendCommentHelper's session user id, while the prefs
                            // and event below use the SessionDBHelper uid, or 0 when logged out.
                            AppDbManager.getInstance().getDatabase().getTrendStorage().insertTrendCard(TrendCommentHelper.getInstance().getSessionUserId(), trend);

                            long userId = 0;
                            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
                                userId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
                            }
                            TrendTimePrefs.setTimeLineRefreshTime(userId, trend.timestamp);
                            EventBus.getDefault().post(new RangeBean(userId, trendId, true));
                        }
                        break;

                    default:
                        break;
                }
            }
        } else {
            // Reached on a transport error or a missing response; the upload-apply report goes out
            // without a PhotoUpload. A nonzero rcode reaches neither this report nor the success
            // path's.
            UploadEventReporter.getInstance().reportUploadApply("ITRequestSendTrendScene", null, errType, errCode, errMsg);
        }
        // Always called last, after storage and event work.
        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * Builds the local card from constructor state only: state 0, the client clock as time, the
     * content unless blank, and an author only when logged in.
     */
    private Trend createTrend(long trendId) {
        Trend trend = new Trend();
        trend.trendId = trendId;
        trend.type = type;
        trend.state = 0;
        trend.timestamp = System.currentTimeMillis();

        if (!StringUtils2.isBlankOrNull(content)) {
            trend.content = content;
        }
        // The forwarded trend is taken from the main table first, then from the liked table; if
        // neither holds it, originTrend stays null.
        if (originTrendId > 0) {
            Trend originTrend = AppDbManager.getInstance().getDatabase().getTrendStorage().getTrendCard(originTrendId);
            if (originTrend == null) {
                originTrend = AppDbManager.getInstance().getDatabase().getTrendLikeStorage().getTrend(originTrendId);
            }
            trend.originTrend = originTrend;
        }

        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDBHelper.isLoggedIn()) {
            trend.author = new SimpleUser(sessionDBHelper.getUid());
        }

        if (photos != null && photos.size() > 0) {
            trend.images = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                LZModelsPtlbuf.photoReqUpload photoReq = photos.get(i);
                if (photoReq != null) {
                    DetailImage detailImage = new DetailImage();
                    detailImage.url = photoReq.getUrl();
                    detailImage.originSize = photoReq.getSize();
                    int height = photoReq.getHeight();
                    int width = photoReq.getWidth();
                    float aspect;
                    // Aspect is height over width: 600 by 400 gives 1.5. A zero width gives 0
                    // rather than an infinite or NaN ratio.
                    if (width > 0) {
                        aspect = (float) height / width;
                    } else {
                        aspect = 0;
                    }
                    detailImage.aspect = aspect;
                    detailImage.width = photoReq.getWidth();
                    detailImage.height = photoReq.getHeight();
                    trend.images.add(detailImage);
                }
            }
        }

        // Null entries in photos or atUsers are skipped, so the local lists can be shorter than
        // the ones sent.
        if (atUsers != null && atUsers.size() != 0) {
            trend.atUsers = new ArrayList<AtUser>();
            for (int i = 0; i < atUsers.size(); i++) {
                LZModelsPtlbuf.atUser atUser = atUsers.get(i);
                if (atUser != null) {
                    AtUser user = new AtUser(atUser);
                    trend.atUsers.add(user);
                }
            }
        }

        //声音
        if (sourceId > 0) {
            // A positive sourceId attaches the stored voice card, and a positive originId below
            // attaches the stored playlist.
            trend.voice = AppDbManager.getInstance().getDatabase().getActivityVoiceStorage().getCard(sourceId);
        }

        //歌单
        if (originId > 0) {
            trend.playList = AppDbManager.getInstance().getDatabase().getMediaStorage().getPlayList(originId);
        }

        return trend;
    }

    /**
     * Copies size, format and path from the request photo, and createTime is in whole seconds. A
     * local photo group is added to audio storage only for a logged-in user, keyed by uid and
     * upload path.
     */
    private PhotoUpload createPhotoUpload(LZModelsPtlbuf.photoReqUpload photoReq) {
        PhotoUpload photoUpload = new PhotoUpload();
        photoUpload.width = photoReq.getWidth();
        photoUpload.height = photoReq.getHeight();
        photoUpload.format = photoReq.getFormat();
        photoUpload.createTime = (int) (System.currentTimeMillis() / 1000);
        photoUpload.size = photoReq.getSize();
        photoUpload.uploadPath = photoReq.getUrl();
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (sessionDBHelper.isLoggedIn()) {
            photoUpload.photoGroupId = AppDbManager.getInstance().getDatabase().getAudioStorage().addLocalGroup(sessionDBHelper.getUid(), photoUpload.uploadPath, 5);
        }
        return photoUpload;
    }

    /**
     * Pairs the request photo at a position with the server's upload slot: uploadId and type come
     * from the slot, and the timeout is now plus the slot's seconds, so 60 gives now + 60000 ms.
     * The record goes into photo storage first. Only a positive local id with type 0 is handed to
     * UploadManager2; otherwise null is returned even though the row may already be stored.
     */
    private PhotoUpload uploadImage(int position, LZModelsPtlbuf.uploadWrap uploadWrap) {
        PhotoUpload photoUpload = null;

        LZModelsPtlbuf.photoReqUpload photoReq = photos.get(position);
        photoUpload = createPhotoUpload(photoReq);
        photoUpload.uploadId = uploadWrap.getId();
        photoUpload.timeout = System.currentTimeMillis() + uploadWrap.getTimeout() * 1000L;
        photoUpload.type = uploadWrap.getType();

        long localId = AppDbManager.getInstance().getDatabase().getPhotoStorage().insert(photoUpload);
        LzLogger.log("createUpload localId=%s uploadId=%s path=%s  position=%s ", localId, uploadWrap.getId(), photoReq.getUrl(), position);

        if (localId > 0 && photoUpload.type == 0) {
            //上传图片
            UploadManager2.getInstance().addUpload(photoUpload, false, false);
        } else {
            photoUpload = null;
        }
        return photoUpload;
    }

}
