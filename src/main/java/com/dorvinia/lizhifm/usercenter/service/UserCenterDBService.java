/*
 * Exposes the user-center database pieces to the router: the shared LabEntranceStorage, and the
 * lab entrance table definition via initBuildTable.
 */
package com.dorvinia.lizhifm.usercenter.service;

import com.dorvinia.lizhifm.common.base.router.provider.usercenter.IUserCenterModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.db.IGetLabEntranceStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.usercenter.storage.LabEntranceStorage;

import java.util.HashMap;

public class UserCenterDBService implements IUserCenterModuleDBService {

    @Override
    public IGetLabEntranceStorage getLabEntranceStorage() {
        return LabEntranceStorage.getInstance();
    }

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
        // The table is keyed by its own name, "lab_entrance"; HashMap.put replaces any earlier
        // entry under that name.
        BuildTable entranceTable = new LabEntranceStorage.LabEntranceTable();
        tables.put(entranceTable.getName(), entranceTable);
    }
}
