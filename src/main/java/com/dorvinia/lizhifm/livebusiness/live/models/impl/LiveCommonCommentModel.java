/*
 * Fetches general comment data through a LiveDataScene. On a reply with rcode 0, it loads the
 * comments and show counts into the LiveGeneralCommentCache singleton, then emits the reply once
 * and completes. A reply with no rcode or a non-zero one becomes a SceneFailError instead and
 * leaves the cache untouched.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.impl;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.CommentBean;
import com.dorvinia.lizhifm.livebusiness.live.models.cache.LiveGeneralCommentCache;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.LiveDataScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseCommonComment;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间评论Model
 */
public class LiveCommonCommentModel extends BaseModel implements LiveCommonCommentConponent.IModel {

    public LiveCommonCommentModel() {

    }

    @Override
    public Observable<ResponseCommonComment> fetchLiveCommonComment() {
        Observable<ResponseCommonComment> observable = LiveUtils.sendScene(this, new LiveDataScene(), new BaseSceneCallback<ResponseCommonComment, LiveDataScene>() {

            @Override
            public void onSuccess(ObservableEmitter<ResponseCommonComment> emitter, LiveDataScene scene) {
                emitCommonComments(emitter, scene);
            }

            public void emitCommonComments(ObservableEmitter<ResponseCommonComment> emitter, LiveDataScene scene) {
                // When the protocol, its response or response104 is absent, this returns without
                // calling onNext, onError or onComplete.
                if (scene.protocol == null
                        || scene.protocol.getResponse() == null
                        || scene.protocol.getTypedResponse().response104 == null) {
                    return;
                }
                ResponseCommonComment responseDatas = scene.protocol.getTypedResponse().response104;

                if (responseDatas != null) {
                    // A reply lacking an rcode takes the same error path as a non-zero one.
                    if (!responseDatas.hasRcode() || responseDatas.getRcode() != 0) {
                        emitter.onError(new SceneFailError("ResponseCommonComment rcode= " + responseDatas.getRcode()));
                        return;
                    }
                    List<LZModelsPtlbuf.commonComment> commentListList = responseDatas.getCommentListList();
                    List<CommentBean> list = new ArrayList();
                    // The cache is replaced only when the reply carries comments, so an empty list
                    // keeps the previously cached ones.
                    if (commentListList != null && commentListList.size() > 0) {
                        for (LZModelsPtlbuf.commonComment commonComment : commentListList) {
                            list.add(CommentBean.from(commonComment));
                        }
                        LiveGeneralCommentCache.getInstance()
                               .replaceComments(list);
                    }
                    // The counts are set even when no comments came back; they bound the picks
                    // made by getLiveCommentsByFun and getLiveCommonComments.
                    LiveGeneralCommentCache.getInstance().setFunShowNum(responseDatas.getFunShowNum());
                    LiveGeneralCommentCache.getInstance().setTimeShowNum(responseDatas.getTimeShowNum());
                    LiveGeneralCommentCache.getInstance().setTotalShowNum(responseDatas.getTotalShowNum());
                    emitter.onNext(responseDatas);
                    emitter.onComplete();
                }
            }
        });

        return observable;
    }
}
