/*
 * Ties a SplashAdPreloadPacket request and a SplashAdPreloadDataScene parser to operation 835.
 * Both are made once per instance and handed back by the overridden hooks; getUri returns null and
 * reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.SplashAdPreloadPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.SplashAdPreloadDataScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SplashAdPreloadDataReqResp extends SceneReqResp
{
	private SplashAdPreloadPacket requestPacket = new SplashAdPreloadPacket();
	private SplashAdPreloadDataScene response = new SplashAdPreloadDataScene();
	
	@Override
	public int getOP()
	{
		return 835;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Returns the single packet field, so every call yields the same object.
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
