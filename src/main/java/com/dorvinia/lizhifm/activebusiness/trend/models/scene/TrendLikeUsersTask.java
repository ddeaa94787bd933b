/*
 * Pairs a TrendLikeUsersPacket with a TrendLikeUsersScene, supplying operation code 5127 and flag
 * 1 to the SceneReqResp base.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendLikeUsersPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendLikeUsersScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TrendLikeUsersTask extends SceneReqResp {
	private TrendLikeUsersPacket request = new TrendLikeUsersPacket();
	private TrendLikeUsersScene response = new TrendLikeUsersScene();

	@Override
	public int reqRespFlag() {
		return 1;
	}

	@Override
	public int getOP() {
		return 5127;
	}

	/**
	 * Returns the field itself, so the trendId, lastId and pageSize set on that instance are what
	 * write serializes.
	 */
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
