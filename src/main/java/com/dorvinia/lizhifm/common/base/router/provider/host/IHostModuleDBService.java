/*
 * Host module DB contract that receives the BuildTable map, hands out the IAnimEffectStorage and
 * returns an int count for a user id.
 */
package com.dorvinia.lizhifm.common.base.router.provider.host;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.router.provider.host.db.IAnimEffectStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import java.util.HashMap;

/**
 * 由 HostModuleDBServiceImpl 实现
 */
public interface IHostModuleDBService extends IBaseService {
    void initBuildTable(HashMap<String, BuildTable> tables);

    IAnimEffectStorage getAnimEffectStorage();

    int getDraftCount(long userId);
}
