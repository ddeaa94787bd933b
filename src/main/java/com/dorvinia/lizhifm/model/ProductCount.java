/*
 * Parses one order line, a count and a product, and uses the locally stored product when there is
 * one instead of the JSON copy.
 */
package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中的产品数量
 * 
 */
public class ProductCount {
    public Product product;
    public int count;

    public ProductCount() {
    }

    public static ProductCount parseJson(JSONObject json) throws JSONException {
        ProductCount productCount = new ProductCount();
        if (json.has("count")) {
            productCount.count = json.getInt("count");
        }
        if (json.has("product")) {
            JSONObject productJson = json.getJSONObject("product");
            if (productJson.has("id")) {
                // A product object without an id leaves product null.
                Long pId = productJson.getLong("id");
                productCount.product = AppDbManager.getInstance().getDatabase().getRadioStorage().getProduct(pId);
                // Fall back to a minimal product built from the JSON when it is not stored locally
                if (productCount.product == null) {
                    // This fallback needs a name key: without it getString throws JSONException,
                    // which aborts the enclosing Order.parseJson.
                    productCount.product = new Product();
                    productCount.product.id = pId;
                    productCount.product.name = productJson.getString("name");
                }
            }
        }
        return productCount;
    }
}
