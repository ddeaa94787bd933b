package com.dorvinia.lizhifm.station.common.provider;

import com.dorvinia.lizhifm.common.base.router.provider.station.IStationModuleService;

/**
 * The station module's entry in the router: IStationModuleService declares no methods, so
 * registering this instance is what tells ServiceLocator that the module is present.
 */
public class StationServiceImpl implements IStationModuleService {
}
