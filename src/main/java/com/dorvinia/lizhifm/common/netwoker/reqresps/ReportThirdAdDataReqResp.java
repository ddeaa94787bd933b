/*
 * Ties a ThirdAdReportPacket request and a ReportThirdAdDataScene parser to operation 388. The
 * packet and parser are made once per instance and handed back by the overridden hooks; getUri
 * returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdReportPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ReportThirdAdDataScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ReportThirdAdDataReqResp extends SceneReqResp
{
	private ThirdAdReportPacket requestPacket = new ThirdAdReportPacket();
	private ReportThirdAdDataScene response = new ReportThirdAdDataScene();
	
	@Override
	public int getOP()
	{
		return 388;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		// Gives back the one packet made with this instance, not a fresh one, so fields set on it
		// before sending are kept.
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
