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

import org.robolectric.RuntimeEnvironment;

/** The start-up tasks a screen's code needs (context, paths, account storage, network, routes and services), as the app runs them. */
public final class ScreenTestSetup {
    private ScreenTestSetup() {
    }

    public static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        NetworkManager.getInstance().init();
        // the player service loads native audio libraries the host has not got (see StartAppTest)
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        new RouterTask().runTask();
        return app;
    }
}
