/*
 * Ties a ProductsRequest packet and a ProductsScene parser to operation 262. Both are made in the
 * constructor and returned by the overridden hooks; getUri returns null and reqRespFlag returns 1.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes2;

import com.dorvinia.lizhifm.common.netwoker.packets.ProductsRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.ProductsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ProductsReqResp extends SceneReqResp
{
	private ProductsRequest requestPacket;
	private ProductsScene response;
	
	/**
	 * Sets both fields before any hook can be called, so createRequestPacket and
	 * createResponseParser never see them unset.
	 */
	public ProductsReqResp()
	{
		requestPacket = new ProductsRequest();
		response = new ProductsScene();
		
	}
	
	@Override
	public int getOP()
	{
		return 262;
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
		return response;
	}
	
	@Override
	public int reqRespFlag()
	{
		return 1;
	}
	
}
