/*
 * Starts StopPlayerService from its own start intent, with a real voice module set in
 * ServiceLocator. It then checks that the service in turn starts another service with op 2, and
 * that the package manager can resolve that service.
 */
package com.dorvinia.lizhifm.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.common.service.VoiceModuleServiceImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StopPlayerServiceTest {

    @Test
    public void theSleepTimersStopReachesTheDeclaredPlayerOptionService() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The voice module slot is static, so it is filled before the service is created. The
        // value stays set for any later test in the same process.
        ServiceLocator.VoiceServices.voiceModule = new VoiceModuleServiceImpl();
        Robolectric.buildService(StopPlayerService.class, StopPlayerService.getStartIntent(app)).create().startCommand(0, 1);

        Intent stop = shadowOf(app).getNextStartedService();
        // getIntExtra falls back to 0 here, so a missing op extra fails the check instead of
        // passing.
        assertEquals(2, stop.getIntExtra("op", 0));
        assertNotNull(app.getPackageManager().resolveService(stop, 0));
    }
}
