package com.dorvinia.lizhifm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.RouterTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.luojilab.component.componentlib.router.Router;

import java.util.ArrayList;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the start-up tasks a screen's code needs (context, paths, account storage, network, routes
 * and services) as the app runs them, and stops the modules again after the test, so the services
 * they registered do not reach the tests that run later in the same sandbox.
 */
public final class ScreenTestSetup extends ExternalResource {

    @Override
    protected void before() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        NetworkManager.getInstance().init();
        // the player service loads native audio libraries the host has not got (see StartAppTest)
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        new RouterTask().runTask();
    }

    @Override
    protected void after() {
        Map<String, ?> modules = ReflectionHelpers.getStaticField(Router.class, "components");
        for (String module : new ArrayList<>(modules.keySet())) {
            Router.unregisterComponent(module);
        }
        ReflectionHelpers.callInstanceMethod(new RouterTask(), "registerProviders");
    }
}
