/*
 * Routes to TemplateDialogPlayActivity in the template module with request code zero. It hands
 * over everything the play dialog needs in one bundle of extras: picture paths, template and file
 * ids, four template bean objects and an extra rank id.
 */
package com.dorvinia.lizhifm.common.base.router.template;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.TemplatePack;
import com.dorvinia.lizhifm.common.base.models.bean.TemplateRecordData;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRankItem;
import com.dorvinia.lizhifm.common.base.models.bean.template.TemplateRecord;
import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

import java.util.ArrayList;

public class TemplateDialogPlayRouter extends ActivityRouteBuilder {

    public TemplateDialogPlayRouter(Context context, ArrayList<String> picPaths, long templateId, long fileId,
                                    TemplateRankItem templateRankItem, TemplatePack templatePack,
                                    TemplateRecordData recordData, TemplateRecord templateRecord,String exRankId) {
        super(context);
        // The path list is stored as a Serializable and the four bean objects through
        // putParcelable. The fileId parameter goes under the key voiceId, and exRankId is stored
        // as given.
        params.putSerializable("picPaths", picPaths)
                .putLong("templateId", templateId)
                .putLong("voiceId", fileId)
                .putParcelable("templatePack", templatePack)
                .putParcelable("templateRankItem", templateRankItem)
                .putParcelable("recordData", recordData)
                .putParcelable("templateRecord",templateRecord)
                .putString("exRankId",exRankId);
    }

    @Override
    protected String getHost() {
        return "template";
    }

    @Override
    protected String getActivityName() {
        return "TemplateDialogPlayActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
