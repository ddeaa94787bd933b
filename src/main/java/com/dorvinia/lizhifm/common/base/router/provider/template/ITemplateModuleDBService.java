/*
 * Declares the template module's database service, whose one added method hands out the template
 * list storage.
 */
package com.dorvinia.lizhifm.common.base.router.provider.template;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;
import com.dorvinia.lizhifm.common.base.router.provider.template.db.ITemplateListStorage;

/**
 * 模板服务-数据库服务提供者
 */
public interface ITemplateModuleDBService extends IBaseDBService {

    ITemplateListStorage getTemplateListStorage();
}
