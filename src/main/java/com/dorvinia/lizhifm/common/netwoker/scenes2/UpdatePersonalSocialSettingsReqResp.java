/*
 * Ties a SocialSettingsPacket request and an UpdatePersonalSocialSettingsScene parser to operation
 * 1559. Both are made once per instance and returned by the overridden hooks; getUri returns null
 * and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.SocialSettingsPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.UpdatePersonalSocialSettingsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UpdatePersonalSocialSettingsReqResp extends SceneReqResp
{
	private SocialSettingsPacket requestPacket = new SocialSettingsPacket();
	private UpdatePersonalSocialSettingsScene response = new UpdatePersonalSocialSettingsScene();
	
	@Override
	public int getOP()
	{
		return 1559;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Each call returns the packet field itself, so settings written into it before sending
		// are kept.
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
