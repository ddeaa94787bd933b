/*
 * Wraps four host-queue network requests as RxJava observables bound to observers through
 * BaseModel: the host sequence list, a sequence operation, user relations and a host search. Once
 * subscribed, each method drops the previous scene held in its own field, builds a new scene from
 * its arguments, registers an end listener for the scene's command id, and sends it. The listener
 * maps the result to an error, an item followed by completion, or a bare completion, then removes
 * itself. The four fields are independent, so requests of different kinds can be outstanding
 * together while each kind tracks only its latest scene.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.remote;

import com.dorvinia.lizhifm.common.base.SceneFailError;
import com.dorvinia.lizhifm.common.base.mvp.BaseModel;
import com.dorvinia.lizhifm.common.base.mvp.SceneLifeCycle;
import com.dorvinia.lizhifm.common.netwoker.responses.UserRelationsResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelSequenceComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.GetHostsSequenceListResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.ManageSequenceResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response2.QueryHostResponse;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2.ManageSequenceHostScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2.ManageSequenceScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2.QueryHostScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;

import java.util.List;

public class ChannelSequenceModel extends BaseModel implements ChannelSequenceComponent.IModel {

	// 管理上麦主播队列
	private ManageSequenceHostScene sequenceListScene;
	// 管理上麦队列
	private ManageSequenceScene manageSequenceScene;
	// 用户关系scene
	private UserRelationsScene userRelationsScene;
	// 查询主持
	private QueryHostScene queryHostScene;

	/**
	 * liveId and fuffix go unchanged to ManageSequenceHostScene; nothing is sent until the
	 * observer subscribes.
	 */
	@Override
	public void requestHostsSequenceList(final long liveId, final String fuffix, Observer<LZLiveBusinessPtlbuf.ResponseHostsSequenceList> observer) {
		bindObserver(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseHostsSequenceList>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseHostsSequenceList> e) throws Exception {
						// Must run before the field is reassigned, otherwise the earlier scene
						// could not be reached for removal.
						removeSceneByLifeCycle(sequenceListScene);
						sequenceListScene = new ManageSequenceHostScene(liveId, fuffix);
						// Registered before send so the end callback is already in place; the
						// instanceof test filters out other scenes ending under the same command
						// id.
						NetworkState.getNetCore().addNetSceneEndListener(sequenceListScene.getCmdId(), new SceneLifeCycle(sequenceListScene, ChannelSequenceModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								if (scene instanceof ManageSequenceHostScene) {
									// Because && binds before ||, success needs errType 0 or 4 and
									// errCode under 246; for example errType 4 with errCode 0
									// takes the data path, while errType 0 with errCode 300 raises
									// SceneFailError.
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, scene));
									} else {
										// The body is rebuilt from the field's request/response
										// pair; a null body or one without rcode completes without
										// emitting, so onNext is skipped.
										LZLiveBusinessPtlbuf.ResponseHostsSequenceList response = ((GetHostsSequenceListResponse) sequenceListScene.reqResp.buildResponse()).response;
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									// Removal happens only after a matching scene ends, so the
									// listener fires once per request.
									NetworkState.getNetCore().removeNetSceneEndListener(sequenceListScene.getCmdId(), this);
								}
							}
						});
						NetworkState.getNetCore().send(sequenceListScene);
					}
				}), observer);
	}

	/**
	 * Sends the live id, fuffix, target host id and operation in one ManageSequenceScene;
	 * operation is passed through uninterpreted.
	 */
	@Override
	public void requestManageSequence(final long liveId, final String fuffix, final long hostId, final int operation, Observer<LZLiveBusinessPtlbuf.ResponseManageSequence> observer) {
		bindObserver(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseManageSequence>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseManageSequence> e) throws Exception {
						removeSceneByLifeCycle(manageSequenceScene);
						manageSequenceScene = new ManageSequenceScene(liveId, fuffix, hostId, operation);
						NetworkState.getNetCore().addNetSceneEndListener(manageSequenceScene.getCmdId(), new SceneLifeCycle(manageSequenceScene, ChannelSequenceModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								if (scene instanceof ManageSequenceScene) {
									// Same success rule as the list request: errType 0 or 4 and
									// errCode below 246.
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, scene));
									} else {
										LZLiveBusinessPtlbuf.ResponseManageSequence response = ((ManageSequenceResponse) manageSequenceScene.reqResp.buildResponse()).response;
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									NetworkState.getNetCore().removeNetSceneEndListener(manageSequenceScene.getCmdId(), this);
								}
							}
						});
						NetworkState.getNetCore().send(manageSequenceScene);
					}
				}), observer);
	}

	/**
	 * uids is handed to UserRelationsScene as given, together with the live id and toUid.
	 */
	@Override
	public void requestUserRelations(final long liveId, final List<Long> uids, final long toUid, Observer<LZCommonBusinessPtlbuf.ResponseUserRelations> observer) {
		bindObserver(Observable.create(new ObservableOnSubscribe<LZCommonBusinessPtlbuf.ResponseUserRelations>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZCommonBusinessPtlbuf.ResponseUserRelations> e) throws Exception {
						removeSceneByLifeCycle(userRelationsScene);
						userRelationsScene = new UserRelationsScene(liveId, uids, toUid);
						NetworkState.getNetCore().addNetSceneEndListener(userRelationsScene.getCmdId(), new SceneLifeCycle(userRelationsScene, ChannelSequenceModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								if (scene instanceof UserRelationsScene) {
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, scene));
									} else {
										// Unlike the other three requests, this one reads its body
										// from the scene's request field rather than from reqResp.
										LZCommonBusinessPtlbuf.ResponseUserRelations response = ((UserRelationsResponse) userRelationsScene.request.buildResponse()).response;
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									NetworkState.getNetCore().removeNetSceneEndListener(userRelationsScene.getCmdId(), this);
								}
							}
						});
						NetworkState.getNetCore().send(userRelationsScene);
					}
				}), observer);
	}

	/**
	 * A search by keyword; a new search drops the previous search's scene before the new one is
	 * sent, so only the latest is tracked.
	 */
	@Override
	public void requestQueryHost(final String keyword, Observer<LZLiveBusinessPtlbuf.ResponseQueryHost> observer) {
		bindObserver(Observable.create(new ObservableOnSubscribe<LZLiveBusinessPtlbuf.ResponseQueryHost>() {
					@Override
					public void subscribe(@NonNull ObservableEmitter<LZLiveBusinessPtlbuf.ResponseQueryHost> e) throws Exception {
						removeSceneByLifeCycle(queryHostScene);
						queryHostScene = new QueryHostScene(keyword);
						NetworkState.getNetCore().addNetSceneEndListener(queryHostScene.getCmdId(), new SceneLifeCycle(queryHostScene, ChannelSequenceModel.this) {
							@Override
							public void end(int errType, int errCode, String errMsg, NetScene scene) {
								super.end(errType, errCode, errMsg, scene);
								if (scene instanceof QueryHostScene) {
									if (errType != 0 && errType != 4 || errCode >= 246) {
										e.onError(new SceneFailError(errType, errCode, errMsg, scene));
									} else {
										LZLiveBusinessPtlbuf.ResponseQueryHost response = ((QueryHostResponse) queryHostScene.reqResp.buildResponse()).response;
										// A search answer lacking rcode completes empty, which an
										// observer must treat as no result rather than an error.
										if (response == null || !response.hasRcode()) {
											e.onComplete();
										} else {
											e.onNext(response);
											e.onComplete();
										}
									}
									NetworkState.getNetCore().removeNetSceneEndListener(queryHostScene.getCmdId(), this);
								}
							}
						});
						NetworkState.getNetCore().send(queryHostScene);
					}
				}), observer);
	}
}
