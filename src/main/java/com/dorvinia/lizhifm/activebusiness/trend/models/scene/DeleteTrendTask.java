/*
 * Binds a DeleteTrendPacket request to a DeleteTrendScene response parser under a fixed operation
 * code, through the SceneReqResp overrides.
 */
package com.dorvinia.lizhifm.activebusiness.trend.models.scene;

import com.dorvinia.lizhifm.activebusiness.trend.models.packet.DeleteTrendPacket;
import com.dorvinia.lizhifm.activebusiness.trend.models.scenes.DeleteTrendScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class DeleteTrendTask extends SceneReqResp {
	/**
	 * Both objects are created once along with the task, and the factory methods below return
	 * these same instances on every call.
	 */
	private DeleteTrendPacket request = new com.dorvinia.lizhifm.activebusiness.trend.models.packet.DeleteTrendPacket();
	private DeleteTrendScene response = new DeleteTrendScene();

	@Override
	public int reqRespFlag() {
		return 0;
	}

	@Override
	public int getOP() {
		// Returns the fixed operation code 5124, which is distinct from the codes of the other
		// trend tasks.
		return 5124;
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
