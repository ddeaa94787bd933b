/*
 * Wraps a follow-user request and a host-management request as RxJava observables bound to
 * observers through BaseModel. On subscribe, each request method first drops the previous scene of
 * its kind via removeSceneByLifeCycle. It then builds a new scene, registers an end listener for
 * that scene's command id, and sends it. The listener turns the network outcome into an error, an
 * item plus completion, or a bare completion, and then unregisters itself. Each field holds only
 * the latest scene of its kind.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.ManageHostsResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2.ManageSequenceStatusScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

public class ChannelHostModel extends BaseModel implements ChannelLiveDataComponent.IModel {

	// 关注操作
	private FollowUserScene subscribeScene;
	// 管理主播
	private ManageSequenceStatusScene manageHostScene;

	/**
	 * Nothing runs until the observer subscribes, because the scene is built and sent inside
	 * Observable.create; the four arguments go to FollowUserScene unchanged.
	 */
	@Override
	public void requestSubscribe(final int operation, final long followedUserId, final int host_mark, final String willing_ids, Observer<LZCommonBusinessPtlbuf.ResponseFollowUser> observer) {
		bindObserver(Observable.create(new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseFollowUser>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZCommonBusinessPtlbuf.ResponseFollowUser> e) throws Exception {
						// Runs before the field is reassigned, since afterwards the previous scene
						// can no longer be reached for removal.
						removeSceneByLifeCycle(subscribeScene);
						subscribeScene = new FollowUserScene(operation, followedUserId, host_mark, willing_ids);
						// The end listener is keyed by command id and registered before send; the
						// instanceof check below ignores any other scene ending under that id.
						NetworkState.getNetCore().addNetSceneEndListener(subscribeScene.getCmdId(), new SceneLifeCycle(subscribeScene, ChannelHostModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								if (scene instanceof FollowUserScene) {
									// && binds tighter than ||, so success needs errType 0 or 4
									// and errCode below 246: errType 4 with errCode 10 emits,
									// while errType 0 with errCode 246 fails with SceneFailError.
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, scene));
									} else {
										LZCommonBusinessPtlbuf.ResponseFollowUser response = ((FollowUserResponse) subscribeScene.reqResp.buildResponse()).response;
										// A null body or one without rcode completes with no item,
										// so the observer gets onComplete but never onNext.
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									// The listener unregisters itself after a matching end, which
									// makes it one-shot for this request.
									NetworkState.getNetCore().removeNetSceneEndListener(subscribeScene.getCmdId(), this);
								}
							}
						});
						NetworkState.getNetCore().send(subscribeScene);
					}
				}), observer);
	}

	@Override
	public void requestManageHost(final long liveId, final int operation, Observer<LZLiveBusinessPtlbuf.ResponseManageHosts> observer) {
		// Same flow as requestSubscribe, but the response is taken from the ended scene's
		// request/response object through getManageHostsList.
		bindObserver(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseManageHosts>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseManageHosts> e) throws Exception {
						removeSceneByLifeCycle(manageHostScene);
						manageHostScene = new ManageSequenceStatusScene(liveId, operation);
						NetworkState.getNetCore().addNetSceneEndListener(manageHostScene.getCmdId(), new SceneLifeCycle(manageHostScene, ChannelHostModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								if (scene instanceof ManageSequenceStatusScene) {
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, scene));
									} else {
										LZLiveBusinessPtlbuf.ResponseManageHosts response = ((ManageHostsResponse) ((ManageSequenceStatusScene) scene).getReqResp()).getManageHostsList();
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									NetworkState.getNetCore().removeNetSceneEndListener(manageHostScene.getCmdId(), this);
								}
							}
						});
						NetworkState.getNetCore().send(manageHostScene);
					}
				}), observer);
	}
}
