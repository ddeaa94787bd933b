/*
 * Service contract whose single method receives a String-keyed HashMap of BuildTable entries.
 */
package com.dorvinia.lizhifm.common.base.router.provider;

import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

/**
 * 模块数据库服务：向总表登记本模块的建表
 */
public interface IBaseDBService extends IBaseService {
    void initBuildTable(HashMap<String, BuildTable> tables);
}
