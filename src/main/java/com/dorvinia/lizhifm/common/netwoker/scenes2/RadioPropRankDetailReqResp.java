/*
 * Ties a RadioPropRankDetailRequest packet and a RadioPropRankDetailScene parser to operation 162.
 * Both are made once per instance and returned by the overridden hooks; getUri returns null and
 * reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.RadioPropRankDetailRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.RadioPropRankDetailScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class RadioPropRankDetailReqResp extends SceneReqResp
{
	private RadioPropRankDetailRequest requestPacket = new RadioPropRankDetailRequest();
	private RadioPropRankDetailScene response = new RadioPropRankDetailScene();
	
	@Override
	public int getOP()
	{
		return 162;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// The same request object comes back on every call, so values set on it persist.
		return requestPacket;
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
