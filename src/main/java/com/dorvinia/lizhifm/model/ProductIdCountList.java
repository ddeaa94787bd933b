package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A detached copy of a product-and-count list, taken before the list is serialised with Gson so
 * that later changes to the caller's list do not reach the stored JSON. A null list gives an empty
 * one.
 */
public class ProductIdCountList {
    public final List<ProductIdCount> list;

    public ProductIdCountList(List<ProductIdCount> source) {
        list = source == null ? new ArrayList<ProductIdCount>() : new ArrayList<ProductIdCount>(source);
    }

    public static String getJsonStr(ProductIdCountList productIdCountList) {
        return new Gson().toJson(productIdCountList);
    }

    public static ProductIdCountList getObject(String json) {
        ProductIdCountList parsed = new Gson().fromJson(json, ProductIdCountList.class);
        return parsed != null && parsed.list != null ? parsed : new ProductIdCountList(null);
    }
}
