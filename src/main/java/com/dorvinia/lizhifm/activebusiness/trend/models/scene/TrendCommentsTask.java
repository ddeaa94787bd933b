/*
 * Pairs a TrendCommentsPacket with a TrendCommentsScene under operation code 5126 and flag 1,
 * through the SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendCommentsPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendCommentsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TrendCommentsTask extends SceneReqResp {
	/**
	 * There is one packet and one parser per task instance; createRequestPacket and
	 * createResponseParser return them rather than new objects.
	 */
	private TrendCommentsPacket request = new TrendCommentsPacket();
	private TrendCommentsScene response = new TrendCommentsScene();

	@Override
	public int reqRespFlag() {
		return 1;
	}

	@Override
	public int getOP() {
		return 5126;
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
