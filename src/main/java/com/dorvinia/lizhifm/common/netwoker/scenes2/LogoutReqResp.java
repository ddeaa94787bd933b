/*
 * Ties a LogoutRequest packet and a LogoutScene parser to operation 9. It does not override
 * reqRespFlag, so the value comes from SceneReqResp; getUri returns null.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.LogoutRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.LogoutScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LogoutReqResp extends SceneReqResp
{
	private LogoutRequest requestPacket = new LogoutRequest();
	private LogoutScene response = new LogoutScene();
	
	@Override
	public int getOP()
	{
		return 9;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Returns the one packet made with this instance rather than a new one.
		return requestPacket;
	}

	@Override
	protected ProtoScene createResponseParser()
	{
		return response;
	}
}
