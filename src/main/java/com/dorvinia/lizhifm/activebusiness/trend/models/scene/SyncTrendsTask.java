/*
 * Pairs a SyncTrendsPacket with a SyncTrendsScene under operation code 5121, through the
 * SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.SyncTrendsPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.SyncTrendsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SyncTrendsTask extends SceneReqResp {
	private SyncTrendsPacket request = new SyncTrendsPacket();
	private SyncTrendsScene response = new SyncTrendsScene();

	/**
	 * Returns 1, like the comments, like-users, share-list, timeline and user-trend tasks; the
	 * remaining trend tasks return 0.
	 */
	@Override
	public int reqRespFlag() {
		return 1;
	}

	@Override
	public int getOP() {
		return 5121;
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
