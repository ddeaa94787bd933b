/*
 * Registers the template module through its app-like onCreate, opens the grade page through the
 * shared launcher, and expects the audio square screen to start. After onStop the same call starts
 * nothing.
 */
package com.luojilab.gen.router;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.template.applike.TemplateAppLike;
import com.dorvinia.lizhifm.template.common.views.activitys.AudioSquareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateUiRouterTest {

    @Test
    public void aTemplateRouteOpensItsScreenOnlyWhileTheModuleIsRegistered() {
        Application app = RuntimeEnvironment.getApplication();
        TemplateAppLike appLike = new TemplateAppLike();
        appLike.onCreate();
        RouteLauncher.openGradePage(app);
        assertEquals(AudioSquareActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        appLike.onStop();
        RouteLauncher.openGradePage(app);
        // getNextStartedActivity removes each intent it returns, so this null is not the earlier
        // start; it shows that no activity started after onStop.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
