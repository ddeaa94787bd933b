/*
 * Routes to VoiceLabelActivity in the voice module with request code zero, passing an optional
 * title, a show type and a label class.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class VoiceLabelRouter  extends ActivityRouteBuilder{

    public VoiceLabelRouter(Context context,String title, int showType, long labelClass) {
        super(context);
        // The title is put only when not blank or null, so an empty title leaves the key out. The
        // two numbers are always stored.
        if (!StringUtils2.isBlankOrNull(title)){
            params.putString("title",title);
        }
        params.putInt("show_type",showType);
        params.putLong("label_class",labelClass);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "VoiceLabelActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
