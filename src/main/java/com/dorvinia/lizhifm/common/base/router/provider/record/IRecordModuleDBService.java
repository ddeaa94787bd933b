/*
 * Service contract that receives the BuildTable map and hands out an IRecordMaterialStorage, whose
 * only query lists Long jockey ids for an upload id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.record;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.record.db.IRecordMaterialStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import java.util.HashMap;

/**
 * 由 RecordModuleDBServiceImpl 实现
 */
public interface IRecordModuleDBService extends IBaseService {
    IRecordMaterialStorage getRecordMaterialStorage();

    void initBuildTable(HashMap<String, BuildTable> tableHashMap);
}
