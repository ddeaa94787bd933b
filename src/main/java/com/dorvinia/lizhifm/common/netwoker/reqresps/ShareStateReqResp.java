/*
 * Ties a ShareStatePacket request and a ShareStateScene parser to operation 7169. Both objects are
 * made once per instance and returned by the overridden hooks; getUri returns null and reqRespFlag
 * returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.ShareStatePacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ShareStateScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ShareStateReqResp extends SceneReqResp
{
	private ShareStatePacket requestPacket = new ShareStatePacket();
	private ShareStateScene response = new ShareStateScene();
	
	@Override
	public int getOP()
	{
		return 7169;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// The same packet object is returned on each call, so callers can fill it in before the
		// request goes out.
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
