/*
 * Drives the page activity and page fragment in Robolectric. One test opens the location page from
 * PageActivity.intentFor and checks that its progress view sits inside the loading layout with a
 * 16 dp top margin. Another points the ip URL at a local HTTP server, registers an ip-change
 * listener and checks that the callback runs on a thread other than the main looper's. The third
 * adds a page fragment and compares the count of PageSceneHandler keys in the net core's scene map
 * before and after, to show no page request was queued.
 */
package com.dorvinia.lizhifm.commonbusiness.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.ad.views.fragments.LbsPageFragment;
import com.dorvinia.lizhifm.itnet.dns.NetEventReporter;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.http.OnNetIpChangeListener;
import com.dorvinia.lizhifm.sdk.platformtools.http.PlatformHttpUtils;
import com.sun.net.httpserver.HttpServer;
import com.dorvinia.lizhifm.commonbusiness.page.models.handler.PageSceneHandler;
import com.dorvinia.lizhifm.network.NetworkState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theLocationPageOpensWithItsLoadingIndicatorMovedDown() {
        Application app = RuntimeEnvironment.getApplication();
        // ActionEngine's intent for the location page
        PageActivity screen = Robolectric.buildActivity(PageActivity.class, PageActivity.intentFor(app, "Nearby")).setup().get();

        // Casts the first fragment in the manager to LbsPageFragment, so the test relies on the
        // Nearby intent putting that fragment first.
        LbsPageFragment page = (LbsPageFragment) screen.getSupportFragmentManager().getFragments().get(0);
        View progress = page.getEmptyViewLayout().findViewById(R.id.progress);
        assertTrue(progress.getParent() == page.getEmptyViewLayout().findViewById(R.id.ll_loading_layout));
        // dpToPx converts with the test display's density, so the expected margin follows whatever
        // density Robolectric sets up rather than a fixed pixel count.
        assertEquals(ScreenUtils.dpToPx(app, 16.0f), ((ViewGroup.MarginLayoutParams) progress.getLayoutParams()).topMargin);
    }

    /** The location page asks the ip service for this device's ip off the main thread. */
    @Test
    public void theLocationPageAsksItsIpOffTheMainThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Port 0 lets the OS pick a free port, which is read back from getAddress when the URL is
        // built. A backlog of 0 uses the system default.
        HttpServer ipServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ipServer.createContext("/", ex -> {
            // Every path gets the same JSON body with code 0 and an ip field. The length sent in
            // the headers is the byte count of the UTF-8 encoding.
            byte[] body = "{\"code\":0,\"data\":{\"ip\":\"10.76.0.31\"}}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        ipServer.start();
        AppConfig.getInstance().myIpUrl = "http://127.0.0.1:" + ipServer.getAddress().getPort() + "/myip";
        // Cleared so that no ip info left from an earlier run is in place when the page opens.
        NetEventReporter.netIpInfo = null;
        final AtomicReference<Thread> askedOn = new AtomicReference<>();
        // Success and failure both record the calling thread, so the test checks only where the
        // request ran, not what it returned.
        PlatformHttpUtils.registerIpChangeListener(new OnNetIpChangeListener() {
            @Override
            public void onNetIpChange(int statusCode, String content, long cost, String url, String ip) {
                askedOn.set(Thread.currentThread());
            }

            @Override
            public void onFail(Exception e) {
                askedOn.set(Thread.currentThread());
            }
        });
        try {
            Robolectric.buildActivity(PageActivity.class, PageActivity.intentFor(app, "Nearby")).setup();
            // Waits up to 100 × 50 ms, 5 s, for either callback to fire.
            for (int i = 0; i < 100 && askedOn.get() == null; i++) {
                Thread.sleep(50);
            }

            assertNotNull(askedOn.get());
            assertNotSame(Looper.getMainLooper().getThread(), askedOn.get());
        } finally {
            // stop(0) shuts the server down without a grace period. It sits in finally so that a
            // failed assert does not leave the port bound.
            ipServer.stop(0);
        }
    }

    @Test
    public void aCacheOnlyPageSendsNoPageRequest() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int pending = pendingPageRequests();

        PageFragment page = PageFragment.newInstance(77, true, true, true);
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Making the fragment visible and then draining the main looper gives it the chance to
        // start loading, so an unchanged count shows that no page request was added.
        page.setUserVisibleHint(true);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(pending, pendingPageRequests());
    }

    private static int pendingPageRequests() {
        // Reads the net core's private sceneMap through reflection and counts only
        // PageSceneHandler keys, so other kinds of queued requests do not change the result.
        Map<Object, Object> scenes = ReflectionHelpers.getField(NetworkState.getNetCore(), "sceneMap");
        int count = 0;
        for (Object scene : scenes.keySet()) {
            if (scene instanceof PageSceneHandler) {
                count++;
            }
        }
        return count;
    }
}
