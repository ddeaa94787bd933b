/*
 * Requests a page of a user's playlists and passes the typed reply to the caller without reading
 * or storing it. The constructor registers the model with setReqResp. getSceneType copies the
 * fields onto the request and dispatches it. onResponse only forwards the result to endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestUserPlaylistsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.UserPlaylistsRequest;

public class UserPlaylistsScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseUserPlaylists>  implements ResponseHandle {

	/**
	 * 类型
	 */
	public int flag;
	/**
	 * 排序类型
	 */
	public int sortType;
	/**
	 * 用户ID
	 */
	public long userId;
	/**
	 * 当前返回个数，用于加载更多
	 */
	public int count;
	/**
	 * 请求多少个
	 */
	public int length;

	/**
	 * Sent as request.count; the five-argument constructor sets it to 0.
	 */
	public int limit;

	public RequestUserPlaylistsScene model=new RequestUserPlaylistsScene();

	/**
	 * Delegates with limit 0, so callers that leave out the limit send a count of 0.
	 */
	public UserPlaylistsScene(long userId,int count,int length,int sortType,int flag) {
		this(userId, count, length, sortType, flag, 0);
	}

	public UserPlaylistsScene(long userId,int count,int length,int sortType,int flag,int limit) {
		this.userId = userId;
		this.count = count;
		this.length = length;
		this.sortType = sortType;
		this.flag = flag;
		this.limit = limit;
		setReqResp(model);
	}

	@Override
	public int getSceneType() {
		final UserPlaylistsRequest request = (UserPlaylistsRequest) model.buildRequest();
		request.userId=userId;
		// The field names do not match the request's: count goes out as offset, sortType as flag
		// and flag as type.
		request.offset=count;
		request.length=length;
		request.flag=sortType;
		request.type=flag;
		request.count=limit;
		return dispatch(model, this);
	}

	@Override
	public int getCmdId() {
		return model.getOP();
	}

	@Override
	public void onResponse(int netId, int errType, int errCode, String errMsg,ITReqResp resp) {
		// No parsing or storage happens in this scene; the outcome is only forwarded.
		endCallback.end(errType, errCode, errMsg, this);
	}
	
}
