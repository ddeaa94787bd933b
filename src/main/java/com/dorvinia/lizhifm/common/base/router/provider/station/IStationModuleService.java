/*
 * Declares the station module's service as an empty extension of IBaseService, adding no methods.
 */
package com.dorvinia.lizhifm.common.base.router.provider.station;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

public interface IStationModuleService extends IBaseService {
}
