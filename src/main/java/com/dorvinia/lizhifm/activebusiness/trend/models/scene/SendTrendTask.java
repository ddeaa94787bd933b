/*
 * Pairs a SendTrendPacket with a SendTrendScene under operation code 5123 and flag 0, through the
 * SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.SendTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SendTrendScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SendTrendTask extends SceneReqResp {
	/**
	 * Created with the task and returned as is, so the optional text and lists inside it keep
	 * whatever callers left there until write reads them.
	 */
	private SendTrendPacket request = new SendTrendPacket();
	private SendTrendScene response = new SendTrendScene();

	@Override
	public int reqRespFlag() {
		return 0;
	}

	@Override
	public int getOP() {
		return 5123;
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
