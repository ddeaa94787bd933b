/*
 * Carries a product id, count, unit price and raw data under the Gson keys shown, and converts
 * itself into the protocol productIdCount message.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.com.google.gson.annotations.SerializedName;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class ProductIdCount {

	@SerializedName("productId")
	public long productId;
	@SerializedName("count")
	public int count;
	@SerializedName("singlePrice")
	public int singlePrice;
	@SerializedName("rawData")
	public String rawData = "";

	public LZModelsPtlbuf.productIdCount parseToProtocalProductIdCount() {
		LZModelsPtlbuf.productIdCount.Builder builder = LZModelsPtlbuf.productIdCount.newBuilder();
		builder.setCount(count);
		builder.setProductId(productId);
		
		// Protobuf string setters reject null, so a null rawData is first replaced by an empty
		// string, which also updates the field.
		if(rawData == null) {
			rawData = "";
		}
		builder.setRawData(rawData);
		builder.setSinglePrice(singlePrice);
		return builder.build();
	}

}
