package com.dorvinia.lizhifm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.RouterTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Runs the start-up tasks a screen's code needs (context, paths, account storage, network, routes
 * and services) as the app runs them. Afterwards it takes back the two services that change what
 * later tests in the same sandbox do: the message module (NetworkManager.init would register its
 * session listener again) and the player (screens would bind the player service).
 */
public final class ScreenTestSetup extends ExternalResource {

    @Override
    protected void before() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        NetworkManager.getInstance().init();
        // the player service is no part of these screens
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        new RouterTask().runTask();
        // ButterKnife's click debounce is one for the process: an earlier test's click may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Override
    protected void after() {
        ServiceLocator.MessageServices.messageModule = null;
        ServiceLocator.VoiceServices.mediaPlayer = null;
    }
}
