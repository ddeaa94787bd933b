/*
 * Ties an UnlaudPacket request and an UnlaudScene parser to operation 146. It has no reqRespFlag
 * override, so the inherited value from SceneReqResp applies; getUri returns null.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.UnlaudPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.UnlaudScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UnlaudReqResp extends SceneReqResp
{
	private UnlaudPacket requestPacket = new UnlaudPacket();
	private UnlaudScene response = new UnlaudScene();
	
	@Override
	public int getOP()
	{
		return 146;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Returns the same packet instance each time rather than a new one.
		return requestPacket;
	}

	@Override
	protected ProtoScene createResponseParser()
	{
		return response;
	}

}
