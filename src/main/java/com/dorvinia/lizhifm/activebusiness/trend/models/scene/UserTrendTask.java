/*
 * Pairs a UserTrendPacket with a UserTrendScene under operation code 5122 and flag 1, through the
 * SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.UserTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.UserTrendScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserTrendTask extends SceneReqResp {
	/**
	 * The packet starts with version 1 and all other fields at 0; because it is reused, it keeps
	 * whatever page values were last assigned.
	 */
	private UserTrendPacket request = new UserTrendPacket();
	private UserTrendScene response = new UserTrendScene();

	@Override
	public int reqRespFlag() {
		return 1;
	}

	@Override
	public int getOP() {
		return 5122;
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
