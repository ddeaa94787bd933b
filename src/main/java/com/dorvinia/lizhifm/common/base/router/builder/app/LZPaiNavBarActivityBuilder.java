/*
 * Routes to `LZPaiNavBarActivity` under host "host". One constructor sends no extras; the other
 * passes room details, of which only the mandatory-entry flag is always present. The request code
 * is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class LZPaiNavBarActivityBuilder extends ActivityRouteBuilder {
    public LZPaiNavBarActivityBuilder(Context context) {
        super(context);
    }

    public LZPaiNavBarActivityBuilder(Context context, String roomNumber, String password, boolean mandatoryEntry, String source) {
        super(context);
        // The room number and password are added only when `StringUtils2.isEmpty` reports them
        // non-empty. Otherwise their keys are absent from the bundle rather than holding empty
        // values.
        if (!StringUtils2.isEmpty(roomNumber)) {
            params.putString("room_number", roomNumber);
        }
        if (!StringUtils2.isEmpty(password)) {
            params.putString("room_password", password);
        }
        // This flag is always written, autoboxed to a `Boolean` for `putSerializable`.
        params.putSerializable("intent_room_mandatoryentry", mandatoryEntry);
        // The source needs only to be non-null, so an empty string is still stored.
        if (source != null) {
            params.putString("intent_room_source", source);
        }
    }

    @Override
    protected String getActivityName() {
        return "LZPaiNavBarActivity";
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
