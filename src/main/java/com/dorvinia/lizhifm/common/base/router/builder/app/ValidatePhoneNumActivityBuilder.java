/*
 * Routes to `ValidatePhoneNumActivity` under host "login`, passing the calling-activity int and,
 * in one constructor, a phone string. The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class ValidatePhoneNumActivityBuilder extends ActivityRouteBuilder {
    public ValidatePhoneNumActivityBuilder(Context context, int fromActivity, String phone) {
        super(context);
        // Drop a leading "+86-" / "86-" country code
        if (phone != null
                && (phone.startsWith("+86-") || phone.startsWith("86-"))) {
            // The prefix is cut at the first dash. For "+86-123", `indexOf` gives 3 and
            // `substring(4)` gives "123"; for "86-123", `indexOf` gives 2 and the result is also
            // "123". Other strings and null are stored unchanged.
            phone = phone.substring(phone.indexOf("-") + 1);
        }
        params.putString("kPhone", phone);
        params.putInt("extre_key_from_activity", fromActivity);

    }

    /**
     * This constructor writes no "kPhone" key, so that key is absent from the bundle.
     */
    public ValidatePhoneNumActivityBuilder(Context context, int fromActivity) {
        super(context);
        params.putInt("extre_key_from_activity", fromActivity);

    }

    @Override
    protected String getActivityName() {
        return "ValidatePhoneNumActivity";
    }

    @Override
    protected String getHost() {
        return "login";
    }


    @Override
    public int getRequestCode() {
        return 0;
    }
}
