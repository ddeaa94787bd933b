/*
 * Pairs a TrendShareListPacket with a TrendShareListScene under operation code 5139 and flag 1,
 * through the SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendShareListPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendShareListScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TrendShareListTask extends SceneReqResp {
	/**
	 * Allocated once per task and returned by createRequestPacket each time, so its trendId,
	 * lastId and pageSize carry over between calls.
	 */
	private TrendShareListPacket request = new TrendShareListPacket();
	private TrendShareListScene response = new TrendShareListScene();

	@Override
	public int reqRespFlag() {
		return 1;
	}

	@Override
	public int getOP() {
		return 5139;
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
