/*
 * Registers the station table in the map passed in, keyed by that table's own name.
 */
package com.dorvinia.lizhifm.station.common.provider;

import com.dorvinia.lizhifm.common.base.router.provider.station.IStationModuleDBService;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.station.stationcreate.model.db.StationDao;

import java.util.HashMap;

/**
 * Adds the station module's tables to the shared table map.
 */
public class StationDbServiceImpl implements IStationModuleDBService {

    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
        StationDao.StationTable stationTable = new StationDao.StationTable();
        // HashMap.put replaces any table already stored under the same name, so a repeat call
        // leaves one entry.
        tables.put(stationTable.getName(), stationTable);
    }
}
