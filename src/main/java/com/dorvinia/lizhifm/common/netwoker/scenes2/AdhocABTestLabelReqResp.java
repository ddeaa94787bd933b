/*
 * Ties an AdhocABTestRequest packet and an AdhocAbTestLabelScene parser to operation 7191. Both
 * are made once per instance and handed back by the overridden hooks; getUri returns null and
 * reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.AdhocABTestRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.AdhocAbTestLabelScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class AdhocABTestLabelReqResp extends SceneReqResp
{
	private AdhocABTestRequest requestPacket = new AdhocABTestRequest();
	private AdhocAbTestLabelScene response = new AdhocAbTestLabelScene();
	
	@Override
	public int getOP()
	{
		return 7191;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Returns the field itself, so each call yields the same request object.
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
