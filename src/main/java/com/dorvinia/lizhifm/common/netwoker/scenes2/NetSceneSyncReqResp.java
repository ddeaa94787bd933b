/*
 * Ties a NetSceneSyncRequest packet to operation 128 and lets the caller choose the
 * NetSceneSyncScene parser. One constructor makes a new scene and the other takes a given one. The
 * overridden hooks return these fields; getUri returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.NetSceneSyncRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class NetSceneSyncReqResp extends SceneReqResp
{
	private NetSceneSyncRequest requestPacket = new NetSceneSyncRequest();
	private NetSceneSyncScene response;
	
	public NetSceneSyncReqResp()
	{
		response = new NetSceneSyncScene();
	}
	
	/**
	 * Stores the given scene as it is, so a caller can keep its own reference and read parsed
	 * results from it directly.
	 */
	public NetSceneSyncReqResp(NetSceneSyncScene response)
	{
		this.response = response;
	}
	
	@Override
	public int getOP()
	{
		return 128;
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
		// Returns whichever scene the chosen constructor stored.
		return response;
	}
	
	@Override
	public int reqRespFlag()
	{
		return 1;
	}
}
