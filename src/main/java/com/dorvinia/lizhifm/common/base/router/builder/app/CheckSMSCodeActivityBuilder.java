/*
 * Routes to `CheckSMSCodeActivity` under host "login`" with three extras: the phone number string,
 * a from-China flag and an int naming the calling activity. The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class CheckSMSCodeActivityBuilder extends ActivityRouteBuilder {

    private final int stepZero = 0;
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;


    public CheckSMSCodeActivityBuilder(Context context, String extre_key_phone_number, boolean extre_key_from_china, int fromActivity) {
        super(context);
        params.putString("extre_key_phone_number", extre_key_phone_number);
        // The boolean is autoboxed to a `Boolean` to go through `putSerializable` rather than
        // being stored as a primitive extra.
        params.putSerializable("extre_key_from_china", extre_key_from_china);
        // This key is the same one `ValidatePhoneNumActivityBuilder` uses for its caller id.
        params.putInt("extre_key_from_activity", fromActivity);
    }

    @Override
    protected String getActivityName() {
        return "CheckSMSCodeActivity";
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
