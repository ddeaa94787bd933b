/*
 * Pairs a TrendTimelinePacket with a TrendTimelineScene under operation code 5120, the lowest code
 * here, and flag 1, through the SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendTimelinePacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendTimelineScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TrendTimelineTask extends SceneReqResp {
	/**
	 * The packet is reused across calls, so a cursor set for one page stays in place until it is
	 * changed or reset to null, which drops it from the request.
	 */
	private TrendTimelinePacket request = new TrendTimelinePacket();
	private TrendTimelineScene response = new TrendTimelineScene();

	@Override
	public int reqRespFlag() {
		return 1;
	}

	@Override
	public int getOP() {
		return 5120;
	}

	@Override
	protected BaseClientPacket createRequestPacket() {
		return request;
	}

	@Override
	protected ProtoScene createResponseParser() {
		return response;
	}

	@Override
	public String getUri() {
		return null;
	}
}
