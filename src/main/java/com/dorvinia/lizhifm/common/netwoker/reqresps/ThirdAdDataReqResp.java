/*
 * Ties a ThirdAdDataPacket request and a ThirdAdDataScene parser to operation 387. Both are made
 * once per instance and returned as they are by the overridden hooks; getUri returns null and
 * reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdDataPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ThirdAdDataScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ThirdAdDataReqResp extends SceneReqResp
{
	private ThirdAdDataPacket requestPacket = new ThirdAdDataPacket();
	private ThirdAdDataScene response = new ThirdAdDataScene();
	
	@Override
	public int getOP()
	{
		return 387;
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
		// Returns the one parser this instance owns, so the parsed result stays reachable through
		// that field.
		return response;
	}
	
	@Override
	public int reqRespFlag()
	{
		return 1;
	}
}
