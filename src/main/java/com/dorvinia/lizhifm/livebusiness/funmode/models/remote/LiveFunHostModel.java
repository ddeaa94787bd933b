/*
 * Fetches the list of fun-room hosts and emits it as a List of LiveUser. Both paths in the success
 * callback end with onNext and onComplete instead of an error. A failed or empty reply produces an
 * empty list at once. Otherwise the users payload is unzipped and parsed on the io scheduler, each
 * protobuf user is wrapped in a LiveUser, and the list is emitted from that thread.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.remote;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.livebusiness.common.BaseSceneCallback;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunHostComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes.LiveFunHostsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LiveFunHostModel extends BaseModel implements LiveFunHostComponent.IModel {

    @Override
    public Observable<List<LiveUser>> requestHosts() {
        return LiveUtils.sendScene(this, new LiveFunHostsScene(), new BaseSceneCallback() {
            @Override
            public void onSuccess(ObservableEmitter emitter, NetScene scene) {
                handleResponse(emitter, (LiveFunHostsScene) scene);
            }

            public void handleResponse(final ObservableEmitter<List<LiveUser>> e, LiveFunHostsScene scene) {
                // hosts starts empty and is filled only on the parsing path; it is final so the
                // inner subscriber can add to it.
                final LZLiveBusinessPtlbuf.ResponseLiveFunRoomHosts response = (LZLiveBusinessPtlbuf.ResponseLiveFunRoomHosts) scene.getResponseData2();
                final List<LiveUser> hosts = new ArrayList<>();
                // A missing or nonzero rcode, or no users payload, emits the empty list
                // synchronously without going through the io scheduler.
                if (!response.hasRcode() || response.getRcode() != 0 || !response.hasUsers()) {
                    e.onNext(hosts);
                    e.onComplete();
                    return;
                }

                // Observable.just(0) serves only to run the decoding below on an io thread; the
                // emitted value is ignored.
                Observable.just(0)
                        .observeOn(Schedulers.io())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new BaseSubscriber<Integer>(LiveFunHostModel.this) {
                            @Override
                            public void onSuccess(Integer integer) {
                                // The users field holds compressed bytes that LiveGeneralData
                                // unzips; when that yields no data, the empty list is emitted.
                                LiveGeneralData data = LiveGeneralData.getUnGzipData(response.getUsers());
                                if (data != null && data.data != null) {
                                    LZModelsPtlbuf.liveUsers parseFrom = null;
                                    try {
                                        parseFrom = LZModelsPtlbuf.liveUsers.parseFrom(data.data);
                                        if (parseFrom.getUsersCount() > 0) {
                                            LiveUser liveUser;
                                            for (LZModelsPtlbuf.liveUser user : parseFrom.getUsersList()) {
                                                liveUser = new LiveUser(user);
                                                hosts.add(liveUser);
                                            }
                                        }
                                    } catch (InvalidProtocolBufferException e1) {
                                        // A parse failure is only logged; parseFrom throws before
                                        // any user is added, so the list emitted below is empty.
                                        e1.printStackTrace();
                                    }
                                }
                                // Emission happens on the io thread that ran the decoding, not on
                                // the thread that delivered the reply.
                                e.onNext(hosts);
                                e.onComplete();
                            }
                        });
            }
        });
    }

}
