/*
 * Makes its request packet and response parser once, as field initialisers. Both create methods
 * return those same objects on every call, so values written to the packet stay on it between
 * sends. getUri returns null, so callers must handle a missing URI.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.OpenLiveRoomRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.OpenLiveRoomResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 378 that pairs an OpenLiveRoomRequest with an OpenLiveRoomResponse parser.
 */
public class OpenLiveRoomReqResp extends SceneReqResp
{
	private OpenLiveRoomRequest requestPacket = new OpenLiveRoomRequest();
	private OpenLiveRoomResponse response = new OpenLiveRoomResponse();
	
	/**
	 * Empty because the field initialisers above already create both objects.
	 */
	public OpenLiveRoomReqResp()
	{
		
	}
	
	@Override
	public int getOP()
	{
		return 378;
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

	@Override
	protected ProtoScene createResponseParser()
	{
		return response;
	}
	
	/**
	 * Returns 0, unlike most scenes in this package, which return 1.
	 */
	@Override
	public int reqRespFlag() {
		return 0;
	}

}
