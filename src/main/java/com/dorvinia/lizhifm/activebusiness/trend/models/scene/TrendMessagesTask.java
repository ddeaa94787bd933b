/*
 * Pairs a TrendMessagesPacket with a TrendMessagesScene under operation code 5125, through the
 * SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.TrendMessagesPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.TrendMessagesScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class TrendMessagesTask extends SceneReqResp {
	private TrendMessagesPacket request = new TrendMessagesPacket();
	private TrendMessagesScene response = new TrendMessagesScene();

	/**
	 * Returns 0, unlike the other paged list tasks in this package, which return 1.
	 */
	@Override
	public int reqRespFlag() {
		return 0;
	}

	@Override
	public int getOP() {
		return 5125;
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
