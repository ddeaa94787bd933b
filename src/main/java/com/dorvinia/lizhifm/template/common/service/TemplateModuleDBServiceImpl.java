/*
 * Gives the module database layer the template storage and the template table definition.
 */
package com.dorvinia.lizhifm.template.common.service;

import com.dorvinia.lizhifm.common.base.router.provider.template.ITemplateModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.template.db.ITemplateListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.template.common.models.storage.TemplateStorage;
import com.dorvinia.lizhifm.template.common.models.storage.table.TemplateBuildTable;

import java.util.HashMap;

public class TemplateModuleDBServiceImpl implements ITemplateModuleDBService{


  @Override public ITemplateListStorage getTemplateListStorage() {
    // Returns the shared TemplateStorage instance, not a new one.
    return TemplateStorage.getInstance();
  }

  @Override
  public void initBuildTable(HashMap<String, BuildTable> tables) {
    BuildTable table = new TemplateBuildTable();
    // Keyed by the table's own name; an entry already under that name is replaced.
    tables.put(table.getName(), table);
  }
}
