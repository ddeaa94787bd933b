package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.pay.order.modle.ProductIdCount;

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
}
