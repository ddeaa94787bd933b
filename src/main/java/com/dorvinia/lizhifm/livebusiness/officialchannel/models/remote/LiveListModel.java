/*
 * Fetches the official-channel live list and syncs the state of given lives, each as an RxJava
 * observable bound to an observer through BaseModel. Unlike the other models here, it sends
 * through NetworkManager's network client. Each method drops its previous scene, builds a new one,
 * registers an end listener for the command id, and sends it. On end, the listener emits an error,
 * an item with completion, or a bare completion, then removes itself.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.OfficialChannelLiveListComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.ChannelLiveListResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2.OfficialChannelLiveListScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.scene.ITRequestSyncLivesScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class LiveListModel extends BaseModel implements OfficialChannelLiveListComponent.IModel {

	// 频道列表
	private OfficialChannelLiveListScene liveListScene;
	// 数据拉取
	private ITRequestSyncLivesScene syncLivesScene;

	/**
	 * Takes no arguments; the scene is created inside Observable.create, so each subscription
	 * sends a fresh request.
	 */
	@Override
	public void requestOffcialChannelLiveList(Observer<LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList> observer) {
		bindObserver(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList> e) throws Exception {
						removeSceneByLifeCycle(liveListScene);
						liveListScene = new OfficialChannelLiveListScene();
						NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(liveListScene.getCmdId(), new SceneLifeCycle(liveListScene, LiveListModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								// This local shadows the field, so below liveListScene is the
								// ended scene and LiveListModel.this.liveListScene is the field.
								OfficialChannelLiveListScene liveListScene = (OfficialChannelLiveListScene) scene;
								if (liveListScene instanceof OfficialChannelLiveListScene) {
									// Success needs errType 0 or 4 and errCode below 246, since &&
									// binds before ||; errType 4 with errCode 5 emits data, while
									// errType 0 with errCode 246 fails.
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, liveListScene));
									} else {
										// The list comes from the ended scene's getReqResp; a null
										// list or one without rcode ends the stream with no item.
										LZLiveBusinessPtlbuf.ResponseOffcialChannelLiveList response = ((ChannelLiveListResponse) liveListScene.getReqResp()).getChannelLiveList();
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									// Unregisters through the field's command id after the
									// matching end, so the listener runs once.
									NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(LiveListModel.this.liveListScene.getCmdId(), this);
								}
							}
						});
						NetworkManager.getInstance().getNetworkClient().send(liveListScene);
					}
				}), observer);
	}

	/**
	 * liveIds and pullReason are passed to ITRequestSyncLivesScene unchanged; pullReason is not
	 * interpreted here.
	 */
	@Override
	public void requestSyncLivesScene(final List<Long> liveIds, final int pullReason, Observer<LZLivePtlbuf.ResponseSyncLives> observer) {
		bindObserver(Observable.create(new ObservableOnSubscribe<LZLivePtlbuf.ResponseSyncLives>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZLivePtlbuf.ResponseSyncLives> e) throws Exception {
						// Must precede the reassignment below, after which the previous sync scene
						// is no longer reachable.
						removeSceneByLifeCycle(syncLivesScene);
						syncLivesScene = new ITRequestSyncLivesScene(liveIds, pullReason);
						NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(syncLivesScene.getCmdId(), new SceneLifeCycle(syncLivesScene, LiveListModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								if (scene instanceof ITRequestSyncLivesScene) {
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, scene));
									} else {
										// Reads responseSyncLives from the ended scene's response
										// body; a null value or missing rcode completes without
										// onNext.
										LZLivePtlbuf.ResponseSyncLives response = ((ITRequestSyncLivesScene) scene).request.getResponseBody().responseSyncLives;
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(LiveListModel.this.syncLivesScene.getCmdId(), this);
								}
							}
						});
						NetworkManager.getInstance().getNetworkClient().send(syncLivesScene);
					}
				}), observer);
	}
}
