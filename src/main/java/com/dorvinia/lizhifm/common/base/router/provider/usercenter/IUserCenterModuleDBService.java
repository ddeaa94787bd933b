/*
 * Declares the user-center database service, which adds one accessor for the lab entrance storage
 * to IBaseDBService.
 */
package com.dorvinia.lizhifm.common.base.router.provider.usercenter;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;
import com.dorvinia.lizhifm.common.base.router.provider.usercenter.db.IGetLabEntranceStorage;

public interface IUserCenterModuleDBService extends IBaseDBService {
    IGetLabEntranceStorage getLabEntranceStorage();
}
