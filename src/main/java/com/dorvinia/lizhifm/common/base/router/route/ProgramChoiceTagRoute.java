/*
 * Builds a route to the "voice" host's ProgramChoiceTagActivity from a program name and an array
 * of selected tag ids.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

public class ProgramChoiceTagRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "ProgramChoiceTagActivity";
    }

    @Override
    public int getRequestCode() {
        // Returns 6, the only non-zero request code among these routes.
        return 6;
    }

    public ProgramChoiceTagRoute(Context context, String programName, String[] selectTagId) {
        super(context);
        // The name is stored only when StringUtils2.isBlankOrNull returns false, while the tag
        // array is put unconditionally, even when null.
        if (!StringUtils2.isBlankOrNull(programName)) {
            params.putString("INTENT_KEY_PROGRAM_NAME", programName);
        }
        params.putStringArray("INTENT_KEY_TAGS", selectTagId);
    }

}
