/*
 * Ties a RelatedUserListPacket request and a RelatedUserListScene response parser to operation
 * 5132. The overridden hooks hand back these two fields, getUri returns null and reqRespFlag
 * returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.RelatedUserListPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.RelatedUserListScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class RelatedUserListReqResp extends SceneReqResp
{
	/**
	 * Made once per instance, so every request sent through this object writes into the same
	 * packet.
	 */
	private RelatedUserListPacket requestPacket = new RelatedUserListPacket();
	private RelatedUserListScene response = new RelatedUserListScene();
	
	@Override
	public int getOP()
	{
		return 5132;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Returns the existing field rather than building a new packet, so every call yields the
		// same object and any data set on it stays there.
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
