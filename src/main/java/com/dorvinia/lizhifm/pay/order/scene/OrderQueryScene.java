/*
 * Sends one order query for a given order and user, then reports completion through the end
 * callback. getSceneType copies the constructor values into the request built by the wrapped
 * CreateOrderScene. It then dispatches that request with this object as the response handler, and
 * onResponse reads the parsed reply. getCmdId reports the wrapped scene's operation code, 261.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.model.Order;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OrderQueryScene extends NetScene implements ResponseHandle
{

	public CreateOrderScene	requestPacket	= new CreateOrderScene();

	public long				orderId;

	public long				userId;

	public int				queryType;

	public int				platform;

	public OrderQueryScene(long orderId, long userId, int queryType, int platform)
	{
		this.orderId = orderId;
		this.userId = userId;
		this.queryType = queryType;
		this.platform = platform;

	}

	@Override
	public int getSceneType()
	{
		OrderQueryRequestPacket request = (OrderQueryRequestPacket) requestPacket.buildRequest();
		request.orderId = orderId;
		request.userId = userId;
		request.queryType = queryType;
		request.platform = platform;
		return dispatch(requestPacket, this);
	}

	@Override
	public int getCmdId()
	{
		return requestPacket.getOP();
	}

	@Override
	public void onResponse(int type,int errType,int errCode,String errMsg,ITReqResp resp)
	{

		LogUtils.debug("ITRequestOrderQueryScene onResponse errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
		// Only a transport success that carries a response object is parsed; rcode 0 with an order
		// present is copied into an Order.
		if (errType == 0 && resp != null)
		{
			OrderQueryResponseParser responseParser = (OrderQueryResponseParser) resp.getResponse();
			LZPayPtlbuf.ResponseOrderQuery response = responseParser.response182;
			if (response != null)
			{
				switch (response.getRcode())
				{
					case 0:
						if (response.hasOrder())
						{
							Order order = new Order();
							order.copyWithProtoBufOrder(response.getOrder());
						}
						break;
					default:
						break;
				}
			}
		}
		// Runs whether or not parsing succeeded or rcode was zero, so errors reach the caller
		// through the same callback.
		endCallback.end(errType, errCode, errMsg, this);
	}

}
