package com.dorvinia.lizhifm.common.base.router;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.station.common.provider.StationDbServiceImpl;
import com.dorvinia.lizhifm.station.common.provider.StationServiceImpl;
import com.luojilab.component.componentlib.router.Router;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLocatorTest {

    @Test
    public void aModuleRegisteredTheWayTheAppStartsItIsFoundThroughServiceLocator() {
        Router.registerComponent("com.dorvinia.lizhifm.station.applike.StationAppLike");

        assertTrue(ServiceLocator.StationServices.stationModule instanceof StationServiceImpl);
        assertTrue(ServiceLocator.StationServices.stationModuleDB instanceof StationDbServiceImpl);
    }
}
