/*
 * Pairs a LikeTrendCommentPacket with a LikeTrendCommentScene and reports a fixed operation code
 * and flag through the SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.LikeTrendCommentPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.LikeTrendCommentScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LikeTrendCommentTask extends SceneReqResp {
	private LikeTrendCommentPacket request = new LikeTrendCommentPacket();
	private LikeTrendCommentScene response = new LikeTrendCommentScene();

	@Override
	public int reqRespFlag() {
		return 0;
	}

	/**
	 * Returns 7168, the only code here that falls outside the 5120 to 5139 range used by the other
	 * trend tasks.
	 */
	@Override
	public int getOP() {
		return 7168;
	}

	/**
	 * Returns the field instance instead of building a new packet, so values placed in it persist
	 * for the lifetime of the task.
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
