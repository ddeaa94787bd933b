/*
 * Pairs a LikeTrendPacket with a LikeTrendScene under operation code 5130, through the
 * SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.LikeTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LikeTrendTask extends SceneReqResp {
	private LikeTrendPacket request = new LikeTrendPacket();
	private LikeTrendScene response = new LikeTrendScene();

	/**
	 * Returns 0, the same flag as the delete, like-comment, remove-comment, send and messages
	 * tasks; the other trend tasks return 1.
	 */
	@Override
	public int reqRespFlag() {
		return 0;
	}

	@Override
	public int getOP() {
		return 5130;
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
