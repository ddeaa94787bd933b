/*
 * Declares the station module's database service as an empty extension of IBaseDBService.
 */
package com.dorvinia.lizhifm.common.base.router.provider.station;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;

public interface IStationModuleDBService extends IBaseDBService {
}
