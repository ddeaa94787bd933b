package com.dorvinia.lizhifm.template.common.models.storage;

import com.dorvinia.lizhifm.common.base.router.provider.template.db.ITemplateListStorage;

/** The template module's local store (table record_template, made by TemplateBuildTable). */
public class TemplateStorage implements ITemplateListStorage {

    private static final TemplateStorage INSTANCE = new TemplateStorage();

    public static TemplateStorage getInstance() {
        return INSTANCE;
    }

    private TemplateStorage() {
    }
}
