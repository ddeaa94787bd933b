/*
 * Models a purchasable product copied from a protobuf product message, with a lazily cached cover
 * image address. Extra attributes live in JSON strings: exTags may carry "selected", "tag" and a
 * "props" array whose first entry's "count" is read. The overloads taking a string parse that
 * argument instead of exTags. Each parser logs JSON errors and falls back to false, an empty
 * string or 0. isEquivalent decides whether two instances describe the same offer.
 */
package com.dorvinia.lizhifm.pay.order.modle;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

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
    public int expired;
    public int type;
    public int price;
    public String exTags;
    public String rawData;
    public String descritionForPrice;
    public String imgUrl;
    public Product() {
        // type starts at 0, and copyFrom does not change it.
        type = 0;
    }

    /**
     * Builds a one-line summary used in the isEquivalent debug log.
     */
    public String getProductInfo() {
        return String.format("name = %s id = %s description = %s expired = %s fee = %s price = %s "
                , name, id, descrition, expired, fee, price);
    }

    /**
     * propId comes from the caller, not from the message; imgUrl stays null until getProductImgUrl
     * fills it.
     */
    public static Product copyFrom(long propId, LZModelsPtlbuf.product pbProduct) {
        Product product = new Product();
        product.id = pbProduct.getId();
        product.propId = propId;
        product.name = pbProduct.getName();
        product.descrition = pbProduct.getDescrition();
        product.cover = new Photo(pbProduct.getCover());
        product.fee = pbProduct.getFee();
        product.price = pbProduct.getPrice();
        product.expired = pbProduct.getExpired();
        product.exTags = pbProduct.getExTags();
        product.rawData = pbProduct.getRawData();
        product.descritionForPrice = pbProduct.getDescritionForPrice();
        return product;
    }


    /**
     * Caches on first call: the cover thumbnail file, or "" when there is none. Because imgUrl is
     * then non-null, later changes to cover are not reflected.
     */
    public String getProductImgUrl() {
        if (imgUrl == null) {
            if (cover != null && null != cover.thumb) {
                imgUrl = cover.thumb.file;
            }
            if (imgUrl == null) {
                imgUrl = "";
            }
        }
        return imgUrl;
    }
    /**
     * Parses the argument, not this product's exTags; a null argument gives false.
     */
    public boolean isSelected(String rawData) {
        boolean isSelected = false;
        if (rawData != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(rawData);
                if (json.has("selected")) {
                    isSelected = json.getBoolean("selected");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }

        }
        return isSelected;
    }

    public boolean isSelected() {
        boolean isSelected = false;
        if (exTags != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(exTags);
                if (json.has("selected")) {
                    isSelected = json.getBoolean("selected");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }

        }
        return isSelected;
    }

    /**
     * Reads "tag" from the argument rather than exTags; a missing key or null argument gives "".
     */
    public String getTag(String rawData) {
        String tag = "";
        if (rawData != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(rawData);
                if (json.has("tag")) {
                    tag = json.getString("tag");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }

        }
        return tag;
    }
    public String getTag() {
        String tag = "";
        if (exTags != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(exTags);
                if (json.has("tag")) {
                    tag = json.getString("tag");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }

        }
        return tag;
    }
    /**
     * Only the first props entry counts. Example: {"props":[{"count":5},{"count":9}]} gives 5; a
     * missing key, empty array or null data gives 0.
     */
    public static int getLizhiCount(String data) {
        int count = 0;
        if (data != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(data);
                if (json.has("props")) {
                    JSONArray proceJson = json.getJSONArray("props");
                    if (proceJson != null && proceJson.length() > 0) {
                        JSONObject propsJson = proceJson.getJSONObject(0);
                        if (propsJson != null && propsJson.has("count")) {
                            count = propsJson.getInt("count");
                        }

                    }
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }

        }
        return count;
    }
    /**
     * Same rule as getLizhiCount, applied to exTags.
     */
    public int getPropCount() {
        int count = 0;
        if (exTags != null) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(exTags);
                if (json.has("props")) {
                    JSONArray proceJson = json.getJSONArray("props");
                    if (proceJson != null && proceJson.length() > 0) {
                        JSONObject propsJson = proceJson.getJSONObject(0);
                        if (propsJson != null && propsJson.has("count")) {
                            count = propsJson.getInt("count");
                        }

                    }
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }

        }
        return count;
    }

    /**
     * A null product gives false, and so does a blank description on this side, even when both
     * descriptions are blank. Fee, name and tags are not compared.
     */
    public boolean isEquivalent(Product product) {
        LogUtils.debug("dev this = %s /n ; , product = %s  ", getProductInfo(), product != null ? product.getProductInfo() : null);
        return product != null && this.id == product.id && this.expired == product.expired && this.price == product.price && !StringUtils2.isBlankOrNull(this.descrition) && this.descrition.equals(product.descrition);
    }
}
