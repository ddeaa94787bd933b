/*
 * Ties a SubscribeAnimationPacket request and a ShowSubscribeAnimationResponse parser to operation
 * 5760, and narrows the response type. buildResponse and getResponse both go through
 * typedResponse, which casts the result of the base class's buildResponse. getUri returns null and
 * reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.SubscribeAnimationPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ShowSubscribeAnimationResponse;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ShowSubscribeAnimationReqResp extends SceneReqResp
{
	private SubscribeAnimationPacket requestPacket = new SubscribeAnimationPacket();
	private ShowSubscribeAnimationResponse response = new ShowSubscribeAnimationResponse();
	
	/**
	 * Goes through typedResponse, so both accessors yield the ShowSubscribeAnimationResponse built by
	 * the base class.
	 */
	@Override
	public ProtoScene buildResponse() {
		return typedResponse();
	}

	@Override
	public NetResponse getResponse() {
		return typedResponse();
	}

	@Override
	public int getOP()
	{
		return 5760;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		return requestPacket;
	}
	
	public ShowSubscribeAnimationResponse typedResponse() {
		// Calling super.buildResponse is required here; the plain buildResponse of this class
		// calls back into typedResponse, so using it would recurse without end. The cast throws
		// ClassCastException if the base result is not a ShowSubscribeAnimationResponse.
		return (ShowSubscribeAnimationResponse) super.buildResponse();
	}

	@Override
	protected ProtoScene createResponseParser()
	{
		return response;
	}
	
	@Override
	public int reqRespFlag()
	{
		return 1;
	}
}
