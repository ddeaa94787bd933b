package com.dorvinia.lizhifm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.RouterTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.messagebusiness.message.managers.RongConnectManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import org.greenrobot.eventbus.EventBus;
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
        initNetwork();
        // the player service is no part of these screens
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        new RouterTask().runTask();
        // ButterKnife's click debounce is one for the process: an earlier test's click may have left it shut
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * NetworkManager.init, which the app runs once a process: the IM connect manager that an earlier
     * test's init registered on the event bus is taken off first, as it registers itself again.
     */
    public static void initNetwork() {
        if (EventBus.getDefault().isRegistered(RongConnectManager.getInstance())) {
            EventBus.getDefault().unregister(RongConnectManager.getInstance());
        }
        NetworkManager.getInstance().init();
    }

    @Override
    protected void after() {
        ServiceLocator.MessageServices.messageModule = null;
        ServiceLocator.VoiceServices.mediaPlayer = null;
    }

    /** Measures and lays out a screen's window as on a 1080x1920 phone. */
    public static void layOut(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Shows an adapter's rows in a vertical list as the activity's content, measured and laid out at 1080x1920. */
    public static RecyclerView showList(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Where a view stands in its window, as getLocationInWindow gives it. */
    public static int[] position(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /** A finger's tap (down, then up) at the view's centre, given to its window as a touch reaches it. */
    public static void tap(Activity screen, View view) {
        int[] at = position(view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = screen.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the player's thread has done what it was handed, so none of it meets a later test's database. */
    public static void idlePlayer() {
        Handler player = ReflectionHelpers.getStaticField(PlayListManager.class, "playHandler");
        shadowOf(player.getLooper()).idle();
    }
}
