/*
 * Pairs a SendTrendMsgPacket with a SendTrendMsgScene, returning flag 0 and operation code 5128
 * through the SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.SendTrendMsgPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendMsgScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SendTrendMsgTask extends SceneReqResp {
	private SendTrendMsgPacket request = new SendTrendMsgPacket();
	private SendTrendMsgScene response = new SendTrendMsgScene();

	@Override
	public int reqRespFlag() {
		return 0;
	}

	@Override
	public int getOP() {
		return 5128;
	}

	/**
	 * The same request instance is returned each time, so its content must be assigned before that
	 * packet's write is invoked.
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
