/*
 * The packet and the parser are created once per scene object, so each create call returns the
 * same instances. getUri returns null and reqRespFlag returns 0.
 */
package com.dorvinia.lizhifm.common.netwoker.reqresps;

import com.dorvinia.lizhifm.common.netwoker.packets.GalleryImagePacket;
import com.dorvinia.lizhifm.common.netwoker.responses.UploadGalleryImageScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Scene for op 89 that pairs a GalleryImagePacket with an UploadGalleryImageScene parser.
 */
public class UploadGalleryImageReqResp extends SceneReqResp
{
	/**
	 * The same packet is returned by every createRequestPacket call on this scene, so any state
	 * written into it carries over between calls.
	 */
	private GalleryImagePacket requestPacket = new GalleryImagePacket();
	private UploadGalleryImageScene response = new UploadGalleryImageScene();
	
	@Override
	public int getOP()
	{
		return 89;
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
	
	/**
	 * Returns 0, whereas most scenes in this package return 1.
	 */
	@Override
	public int reqRespFlag()
	{
		return 0;
	}

}
