/*
 * Binds an order-query request packet and parser to operation 261 with no URI, and OrderQueryScene
 * wraps it to send an order query. As in BuyScene, the create methods return the same field
 * instances each time, so values written into the built request stay on this scene.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CreateOrderScene extends SceneReqResp
{
	private OrderQueryRequestPacket		requestPacket	= new OrderQueryRequestPacket();
	private OrderQueryResponseParser	responseParser	= new OrderQueryResponseParser();

	public CreateOrderScene()
	{
	}

	@Override
	public int getOP()
	{
		return 261;
	}

	@Override
	public String getUri()
	{
		return null;
	}

	@Override
	protected BaseClientPacket createRequestPacket()
	{
		return requestPacket;
	}

	@Override
	protected ProtoScene createResponseParser()
	{
		return responseParser;
	}

	@Override
	public int reqRespFlag()
	{
		return 0;
	}
}
