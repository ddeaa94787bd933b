/*
 * Gives the database layer the record module's storage. It returns the RecordMaterialStorage
 * singleton and adds the material and scan-path table definitions to a caller-supplied map keyed
 * by table name.
 */
package com.dorvinia.lizhifm.recordbusiness.common.service;

import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.record.db.IRecordMaterialStorage;
import com.dorvinia.lizhifm.recordbusiness.common.database.storage.RecordMaterialStorage;
import com.dorvinia.lizhifm.recordbusiness.common.database.storage.ScanPathStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

public class RecordModuleDBServiceImpl implements IRecordModuleDBService {
    @Override
    public IRecordMaterialStorage getRecordMaterialStorage() {
        return RecordMaterialStorage.getInstance();
    }

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tableHashMap) {
        RecordMaterialStorage.MaterialTable materialTable = new RecordMaterialStorage.MaterialTable();
        // HashMap.put replaces any existing entry with the same name, so a table registered
        // earlier under that name is overwritten.
        tableHashMap.put(materialTable.getName(), materialTable);

        ScanPathStorage.ScanPathTable scanPathTable = new ScanPathStorage.ScanPathTable();
        tableHashMap.put(scanPathTable.getName(), scanPathTable);
    }
}
