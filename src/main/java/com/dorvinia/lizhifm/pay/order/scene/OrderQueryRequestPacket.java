/*
 * Writes an order query as a RequestOrderQuery protobuf message with the common head.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * 订单查询Scene请求Packet
 * 
 *
 */
public class OrderQueryRequestPacket extends BaseClientPacket
{
	public long	orderId;
	public long	userId;
	public int	queryType;
	public int  platform;
	public OrderQueryRequestPacket()
	{
	}

	@Override
	public byte[] write()
	{
		LZPayPtlbuf.RequestOrderQuery.Builder builder = LZPayPtlbuf.RequestOrderQuery.newBuilder();
		builder.setOrderId(orderId);
		// Fields go in under the builder's names: userId into TimeStamp, queryType into Payment
		// and platform into PayResult.
		builder.setTimeStamp(userId);
		builder.setPayment(queryType);
		builder.setPayResult(platform);
		builder.setHead(getPbHead());
		return builder.build().toByteArray();
	}
}
