/*
 * Ties a ShareReportPacket request and a ShareReportScene parser to operation 144. Both are made
 * once per instance and returned by the overridden hooks; getUri returns null and reqRespFlag
 * returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.ShareReportPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ShareReportScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ShareReportReqResp extends SceneReqResp{

	private ShareReportPacket requestPacket = new ShareReportPacket();
	private ShareReportScene response = new ShareReportScene();
	
	@Override
	public int reqRespFlag()
	{
		return 1;
	}
	
	@Override
	public int getOP()
	{
		return 144;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Returns the instance's own packet, not a new one, on each call.
		return requestPacket;
	}

	@Override
	protected ProtoScene createResponseParser()
	{
		return response;
	}

}
