/*
 * Holds one purchasable product copied from a protocol-buffer product message, plus helpers that
 * read its exTags JSON string. copyFrom fills every field except type and imgUrl. getPropCount,
 * isSelected and getTag parse exTags again on each call, and fall back to 0, false or an empty
 * string when the string is null, lacks the key or fails to parse. getProductImgUrl caches the
 * cover thumbnail's file in imgUrl, and isEquivalent matches two products on id, expiry, price and
 * description.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class Product {
	public long id;
	public long propId;
	public String name;
	public String descrition;
	public Photo cover;
	public int fee;
	public int price;
	public int expired;
	public String exTags;
	public String rawData;
	public String descritionForPrice;
	public String imgUrl;
	public static final int TYPE_APPOINT_PRODUCT = 0;
	public static final int TYPE_COIN_PRODUCT = 1;
	public static final int TYPE_LIZHI_PRODUCT = 2;
	public static final int TYPE_GIFT_PRODUCT = 3;
	public static final int TYPE_COIN_PRODUCT_NEW = 4;

	public static final int TYPE_HIT_PRODUCT = 10000;
	/**
	 * copyFrom never assigns type, so each copied product stays TYPE_APPOINT_PRODUCT until a
	 * caller sets another kind.
	 */
	public int type = TYPE_APPOINT_PRODUCT;

	/**
	 * Copies message fields one to one; propId comes from the caller, and cover is always wrapped
	 * in a new Photo.
	 */
	public static Product copyFrom(long propId, LZModelsPtlbuf.product product) {
		Product p = new Product();
		p.id = product.getId();
		p.propId = propId;
		p.name = product.getName();
		p.descrition = product.getDescrition();
		p.cover = new Photo(product.getCover());
		p.fee = product.getFee();
		p.price = product.getPrice();
		p.expired = product.getExpired();
		p.exTags = product.getExTags();
		p.rawData = product.getRawData();
		p.descritionForPrice = product.getDescritionForPrice();
		return p;
	}

	/**
	 * Reads the count of the first element of the props array. For example
	 * {"props":[{"count":5},{"count":9}]} gives 5, while a missing props key, an empty array or a
	 * first entry without count gives 0.
	 */
	public static int getLizhiCount(String exTags) {
		int lizhiCount = 0;
		try {
			if (exTags != null) {
				JSONObject object = NBSJSONObjectInstrumentation.init(exTags);
				if (object.has("props")) {
					JSONArray array = object.getJSONArray("props");

					if (array != null && array.length() > 0) {
						JSONObject propObject = array.getJSONObject(0);

						if (propObject != null && propObject.has("count")) {
							lizhiCount = propObject.getInt("count");
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.error(e);
			// Any JSON error, such as a string that is not an object or a count that cannot be
			// read as an int, yields 0.
			lizhiCount = 0;
		}
		return lizhiCount;
	}

	public String getProductInfo() {
		return String.format("name = %s id = %s description = %s expired = %s fee = %s price = %s ", name, id,
				descrition, expired, fee, price);
	}

	/**
	 * Reads the selected flag from the string passed in, not from this product's exTags; a missing
	 * key or unparsable JSON gives false.
	 */
	public boolean isSelected(String exTags) {
		boolean isSelected = false;
		try {
			if (exTags != null) {
				JSONObject object = NBSJSONObjectInstrumentation.init(exTags);

				if (object.has("selected")) {
					isSelected = object.getBoolean("selected");
				}
			}
		} catch (JSONException e) {
			LogUtils.error(e);
			isSelected = false;
		}
		return isSelected;
	}

	/**
	 * Same check as the overload, applied to this product's own exTags.
	 */
	public boolean isSelected() {
		boolean isSelected = false;
		try {
			if (exTags != null) {
				JSONObject object = NBSJSONObjectInstrumentation.init(exTags);

				if (object.has("selected")) {
					isSelected = object.getBoolean("selected");
				}
			}
		} catch (JSONException e) {
			LogUtils.error(e);
			isSelected = false;
		}
		return isSelected;
	}

	/**
	 * Resolves once and caches the result. The first call stores cover.thumb.file, or an empty
	 * string when that is unavailable, so later calls return the cached value even if cover
	 * changes afterwards.
	 */
	public String getProductImgUrl() {
		if (imgUrl == null) {
			if (cover != null && cover.thumb != null) {
				imgUrl = cover.thumb.file;
			}
			if (imgUrl == null) {
				imgUrl = "";
			}
		}
		return imgUrl;
	}

	/**
	 * Returns the tag value from the given JSON, or an empty string when the input is null, has no
	 * tag key or is not valid JSON.
	 */
	public String getTag(String exTags) {
		try {
			if (exTags == null) {
				return "";
			}
			JSONObject object = NBSJSONObjectInstrumentation.init(exTags);

			if (object.has("tag")) {
				return object.getString("tag");
			}
		} catch (JSONException e) {
			LogUtils.error(e);
		}
		return "";

	}

	public String getTag() {
		try {
			if (exTags == null) {
				return "";
			}
			JSONObject object = NBSJSONObjectInstrumentation.init(exTags);

			if (object.has("tag")) {
				return object.getString("tag");
			}
		} catch (JSONException e) {
			LogUtils.error(e);
		}
		return "";

	}

	/**
	 * Same lookup as getLizhiCount, run on this product's exTags.
	 */
	public int getPropCount() {
		int lizhiCount = 0;
		try {
			if (exTags != null) {
				JSONObject object = NBSJSONObjectInstrumentation.init(exTags);
				if (object.has("props")) {
					JSONArray array = object.getJSONArray("props");

					if (array != null && array.length() > 0) {
						JSONObject propObject = array.getJSONObject(0);

						if (propObject != null && propObject.has("count")) {
							lizhiCount = propObject.getInt("count");
						}
					}
				}
			}
		} catch (JSONException e) {
			LogUtils.error(e);
			lizhiCount = 0;
		}
		return lizhiCount;
	}

	/**
	 * This product's description must be non-blank: two products with equal id, expired and price
	 * but blank or null descriptions are not equivalent. fee, name and propId are not compared.
	 */
	public boolean isEquivalent(Product product) {
		LogUtils.debug("yks this = %s /n ; , product = %s  ", getProductInfo(), product != null ? product.getProductInfo() : null);
		return (product != null && this.id == product.id && this.expired == product.expired && this.price == product.price && !StringUtils2.isBlankOrNull(descrition) && descrition.equals(product.descrition));
	}
}
