/*
 * Sends a new name and description for a group and, when the server confirms the change, stores
 * the group it returns. The constructor keeps the id, name and description. getSceneType writes
 * them into the built packet as qunId, name and description and dispatches it. onResponse reads
 * updateQunInfoResponse through the request object's parser.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.UpdateQunInfoParser;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.UpdateQunInfoReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;

public class UpdateQunInfoScene extends NetScene implements ResponseHandle
{
	public long qunId;
	public String qunName;
	public String qunDescription;
	
	public UpdateQunInfoReqResp request;
	
	public UpdateQunInfoScene(long qunId, String qunName, String qunDescription)
	{
		request = new UpdateQunInfoReqResp();
		this.qunId = qunId;
		this.qunName = qunName;
		this.qunDescription = qunDescription;
	}

	@Override
	public int getSceneType()
	{
		com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.UpdateQunInfoScene message = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.UpdateQunInfoScene) request.buildRequest();
		message.qunId = qunId;
		message.name = qunName;
		message.description = qunDescription;
		return dispatch(request, this);
	}

	@Override
	public int getCmdId()
	{
		return request.getOP();
	}

	/**
	 * endCallback.end runs after the storage step, whatever the codes or rcode were.
	 */
	@Override
	public void onResponse(int type, int errCode, int errorType, String s, ITReqResp buffer)
	{
		// The group is stored only when errCode is 0 or 4, buffer is non-null and the parsed rcode
		// is 0.
		if(errCode == 0 || errCode == 4)
		{
			if (buffer != null)
			{
				// The reply comes from request.buildResponse, cast to UpdateQunInfoParser; buffer
				// itself is only checked for null.
				UpdateQunInfoParser parser = (UpdateQunInfoParser) request.buildResponse();
				LZSNSBusinessPtlbuf.ResponseUpdateQunInfo response = parser.updateQunInfoResponse;
				if (response != null && response.getRcode() == 0)
				{
					// A successful reply that carries no group leaves QunStorage unchanged.
					if (response.hasQun())
					{
						// Qun.copyFrom turns the protobuf group into the app's Qun bean before
						// addQun stores it.
						QunStorage.getInstance().addQun(Qun.copyFrom(response.getQun()));
					}
				}
			}
		}
		endCallback.end(errCode, errorType, s, this);
	}
}
