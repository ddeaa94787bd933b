/*
 * Serves database needs of the host module. It registers the anim effect table in the caller's
 * table map. It returns the AnimEffectStorage singleton and counts draft rows per user through
 * AppDbManager's build table loader.
 */
package com.dorvinia.lizhifm.host;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.host.db.IAnimEffectStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

public class HostModuleDBServiceImpl implements IHostModuleDBService {

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
        BuildTable animEffectTable = new AnimEffectStorage.AnimEffectTable();
        // Keyed by the table's own name; an entry already under that name in the map is replaced.
        tables.put(animEffectTable.getName(), animEffectTable);
    }

    @Override
    public IAnimEffectStorage getAnimEffectStorage() {
        return AnimEffectStorage.getInstance();
    }

    @Override
    public int getDraftCount(long userId) {
        // The userId is passed to countByJockey as is, so the count is of rows tied to that id.
        return AppDbManager.getInstance().getDatabase().getBuildTableLoader().countByJockey(userId);
    }
}
