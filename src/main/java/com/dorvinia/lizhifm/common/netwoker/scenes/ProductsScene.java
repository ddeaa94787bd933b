package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.bean.Product;

/**
 * The product a purchase in progress is for; the trade screen sets it from a hits transaction and
 * the recharge screen buys it.
 */
public class ProductsScene {
    public static Product product;
}
