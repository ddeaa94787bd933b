/*
 * Routes to `PubProgramActivity` under host "voice" with upload, program-property, picture, voice
 * and template extras. The request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.DefaultProgramProperty;
import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

import java.util.ArrayList;

public class PubProgramActivityBuilder extends ActivityRouteBuilder {
    public PubProgramActivityBuilder(Context context, long uploadId, int uploadType, DefaultProgramProperty defaultProgramProperty, ArrayList<String> picPaths, long voiceId, TemplatePack templatePack) {
        super(context);
        // An upload id of zero or less leaves "kUploadId" out of the bundle.
        if (uploadId > 0) {
            params.putLong("kUploadId", uploadId);
        }
        // These keys are written whatever their values, so a zero `voiceId` is still sent. The
        // `ArrayList` of paths goes through `putSerializable` because `ArrayList` is
        // `Serializable`.
        params.putInt("kUploadType", uploadType)
                .putParcelable("defaultProgramProperty", defaultProgramProperty)
                .putSerializable("picPaths", picPaths)
                .putLong("voiceId", voiceId)
                .putParcelable("templatePack", templatePack);

    }

    @Override
    protected String getActivityName() {
        return "PubProgramActivity";
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
