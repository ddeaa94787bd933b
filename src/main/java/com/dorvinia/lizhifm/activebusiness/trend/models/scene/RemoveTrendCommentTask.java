/*
 * Pairs a RemoveTrendCommentPacket with a RemoveTrendCommentScene under a fixed operation code and
 * flag, through the SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.RemoveTrendCommentPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.RemoveTrendCommentScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class RemoveTrendCommentTask extends SceneReqResp {
	/**
	 * The packet and the parser are allocated with the task and reused by every
	 * createRequestPacket and createResponseParser call.
	 */
	private RemoveTrendCommentPacket request = new RemoveTrendCommentPacket();
	private RemoveTrendCommentScene response = new RemoveTrendCommentScene();

	@Override
	public int reqRespFlag() {
		return 0;
	}

	@Override
	public int getOP() {
		return 5129;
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
