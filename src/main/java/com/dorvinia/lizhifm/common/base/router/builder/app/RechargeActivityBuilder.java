/*
 * Routes to `RechargeActivity` under host "host" with a product key, product type and origin int.
 * The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class RechargeActivityBuilder extends ActivityRouteBuilder {
    public RechargeActivityBuilder(Context context, long productKey, int productType, int fromWhereKey) {
        super(context);
        // All three extras are always written, whatever their values.
        params.putLong("product_key", productKey)
                .putInt("from_where_key", fromWhereKey)
                .putInt("product_type_key", productType);
    }

    /**
     * Writes the same three extras as the other constructor, plus "multiple_recharge_tip" when the
     * tip is given.
     */
    public RechargeActivityBuilder(Context context, long productKey, int productType, int fromWhereKey, String multipleRechargeTip) {
        super(context);
        params.putLong("product_key", productKey)
                .putInt("from_where_key", fromWhereKey)
                .putInt("product_type_key", productType)
                .putString("multiple_recharge_tip", multipleRechargeTip);
    }

    @Override
    protected String getActivityName() {
        return "RechargeActivity";
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
