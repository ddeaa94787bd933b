/*
 * Requests a page of like notifications selected by start, count and cursor. The constructor keeps
 * these values and installs the request pair. getSceneType copies them into the built packet and
 * dispatches it. onResponse does no parsing and only forwards the codes to endCallback.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.LikeNotifysReqResp;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class LikeNotifysScene extends NetScene implements ResponseHandle
{
	public LikeNotifysReqResp request;
	
	public int start;
	public int count;
	public String cursor;
	/**
	 * start, count and cursor are public fields and are read only when getSceneType runs, so
	 * changes made after construction still reach the packet.
	 */
	public LikeNotifysScene(int start, int count, String cursor)
	{
		request = new LikeNotifysReqResp();
		this.start = start;
		this.count = count;
		this.cursor = cursor;
		setReqResp(request);
	}

	@Override
	public int getSceneType()
	{
		com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.LikeNotifysScene message = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.LikeNotifysScene) request.buildRequest();
		message.start = start;
		message.count = count;
		message.cursor = cursor;
		return dispatch(request, this);
	}

	@Override
	public int getCmdId()
	{
		return request.getOP();
	}

	/**
	 * The second and third arguments pass to end in the order they arrive; nothing is parsed or
	 * stored here.
	 */
	@Override
	public void onResponse(int type, int errorType, int errorCode, String s, ITReqResp buffer)
	{
		endCallback.end(errorType, errorCode, s, this);
	}
}
