/*
 * Sets up enough of the started app for a push to be handled. The player service cannot be bound,
 * the native network service is bound to a real Robolectric instance, and the main looper is
 * drained before a session user logs in. The push intent goes straight to onReceive. The test then
 * searches the started services for NotifyService, builds it, runs onStartCommand and drains the
 * looper again before checking the session.
 */
package com.dorvinia.lizhifm.boot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A server notify push, run in the started app: NotifyReceiver hands it to the declared
 * NotifyService, which signs a frozen account out.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    @Test
    public void aPushedGoodbyeForAFrozenAccountSignsTheUserOut() {
        Application app = RuntimeEnvironment.getApplication();
        // declareComponentUnbindable makes any bindService call to MediaPlayerService fail.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent service = new Intent(app, ITNetSvcNative.class);
        // Any bindService call to ITNetSvcNative receives the binder of a created service
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ITNetSvcNative.class),
                Robolectric.buildService(ITNetSvcNative.class, service).create().get().onBind(service));
        // Runs work already posted to the main thread before the login, so that work cannot run
        // after the session is set.
        shadowOf(Looper.getMainLooper()).idle();
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        session.login(4242L);
        assertTrue(session.isLoggedIn());

        // The extras use the keys passed to the receiver. The response buffer is a serialized
        // PushGoodBye with rcode 3.
        Intent push = new Intent(app, NotifyReceiver.class)
                .putExtra("notify_option_type", 2)
                .putExtra("notify_respType", 7)
                .putExtra("notify_respBuf", LZUserCommonPtlbuf.PushGoodBye.newBuilder().setRcode(3).build().toByteArray());
        new NotifyReceiver().onReceive(app, push);
        Intent started = shadowOf(app).getNextStartedService();
        // Other services may be started first, so the loop skips them until one targets
        // NotifyService. It ends with null if none does, which the next assertion catches.
        while (started != null && !NotifyReceiver.NotifyService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        // resolveService returns non-null only if the service is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveService(started, 0));
        NotifyReceiver.NotifyService notifyService = Robolectric.buildService(NotifyReceiver.NotifyService.class, started).create().get();
        notifyService.onStartCommand(started, 0, 1);
        // Work posted to the main thread by the service runs here, before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(session.isLoggedIn());
    }
}
