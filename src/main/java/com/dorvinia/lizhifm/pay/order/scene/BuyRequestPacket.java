/*
 * Serializes a buy request into a RequestBuy protobuf message for BuyScene, after RequestBuyScene
 * has filled the public fields. Optional values are set only when present, and the common head
 * from the base packet is always attached.
 */
package com.dorvinia.lizhifm.pay.order.scene;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 购买Scene请求Packet
 *
 *
 */
public class BuyRequestPacket extends BaseClientPacket
{
	public String		privateKey;
	public String		encryptedData;
	public long			orderId;
	public long			receiverId;
	public int			channel;
	public List<ProductIdCount> productIds;
	public int			payment;
	public String			sign;
	public String extraParam;
	public UUID			requestId;

	public BuyRequestPacket()
	{
	}

	@Override
	public byte[] write()
	{
		LZPayPtlbuf.RequestBuy.Builder builder = LZPayPtlbuf.RequestBuy.newBuilder();
		if (encryptedData != null)
		{
			builder.setSecretText(encryptedData);
		}
		// An orderId of zero or less leaves the field unset rather than sending a zero id.
		if (orderId > 0)
		{
			builder.setOrderId(orderId);
		}
		builder.setFlag(channel);
		builder.setPayment(payment);
		builder.setReceiverId(receiverId);
		if (!StringUtils2.isBlankOrNull(extraParam)) {
			builder.setExtraData(extraParam);
		}
		if (productIds != null && productIds.size() > 0)
		{
			// Each product is converted to its protobuf form by ProductIdCount; a null or empty
			// list adds no entries.
			List pbProductIdCounts = new ArrayList<>();
			for (ProductIdCount p : productIds)
			{
				Object pbProductIdCount = p.parseToProtocalProductIdCount();
				pbProductIdCounts.add(pbProductIdCount);
			}
			builder.addAllProductIdCountList(pbProductIdCounts);
		}
		builder.setHead(getPbHead());
		return builder.build().toByteArray();
	}
}
