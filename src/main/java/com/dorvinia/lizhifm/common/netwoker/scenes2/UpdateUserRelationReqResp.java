/*
 * Ties a UserRelationPacket request and an UpdateUserRelationScene parser to operation 5147. Both
 * are made once per instance and returned by the overridden hooks; getUri returns null.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.UserRelationPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.UpdateUserRelationScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UpdateUserRelationReqResp extends SceneReqResp
{
	private UserRelationPacket requestPacket = new UserRelationPacket();
	private UpdateUserRelationScene response = new UpdateUserRelationScene();
	
	@Override
	public int getOP()
	{
		return 5147;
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
		return response;
	}
	
	@Override
	public int reqRespFlag()
	{
		// Returns 0, unlike most of the sibling request classes, which return 1.
		return 0;
	}
}
