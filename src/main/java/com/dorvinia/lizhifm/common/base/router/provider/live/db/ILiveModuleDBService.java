/*
 * Service contract with the same initBuildTable signature as IBaseDBService, though it extends
 * only IBaseService.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live.db;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import java.util.HashMap;

/**
 * 由 LiveModuleDBServiceImpl 实现
 */
public interface ILiveModuleDBService extends IBaseService {
    void initBuildTable(HashMap<String, BuildTable> tables);
}
