/*
 * Sends SyncScene (op 128) through the loopback peer and checks both directions. Oplogs queued in
 * storage must go out as sync wraps in the request, and the answer's wraps must be applied, here a
 * profile name that ends up in the session. setUp prepares the account, session and host module
 * service that the sync relies on. sendSync turns the asynchronous send into a blocking call by
 * listening for the op 128 end event.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.listeners.Oplog;
import com.dorvinia.lizhifm.common.base.models.storage.OplogStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.host.HostModuleServiceImpl;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Op 128 through the loopback peer: the oplogs the settings screens queue go out in the next
 * sync, and the sync wraps of the answer reach the host's sync dispatch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncSceneTest {
    /**
     * Session helper of the logged-in member 7. The first test reads the synced name back from it.
     */
    private SessionDBHelper session;

    @Before
    public void setUp() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        // the player service is no part of the sync: the player an earlier screen set up would bind it here
        Application app = RuntimeEnvironment.getApplication();
        // declareComponentUnbindable makes Robolectric refuse any bindService to the player
        // service, so it cannot be started as a side effect.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        session = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        session.login(7L);
        // A static field shared by every test, so each setUp installs a fresh instance before the
        // sync runs.
        ServiceLocator.HostServices.hostModule = new HostModuleServiceImpl();
    }

    /** Queues a name change as ChangeUserInfoActivity.submitUserInfo does. */
    private static byte[] queueNameChange(String name) {
        // The request is serialised once and those same bytes are both queued and returned.
        // Callers can then compare them byte for byte with what went out.
        final byte[] data = LZUserPtlbuf.RequestChangeUserInfo.newBuilder().setName(name).build().toByteArray();
        AppDbManager.getInstance().getDatabase().getStorage().addOplog(new Oplog() {
            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public int getCmd() {
                // The test expects this command to appear as the sync wrap's syncId in the
                // outgoing request.
                return 82;
            }
        });
        return data;
    }

    /**
     * Registers a Recorder for op 128 end events, sends the scene and polls until the Recorder's
     * scene is set or 30 seconds pass. The listener is removed afterwards so later sends do not
     * write into this Recorder. On timeout the Recorder comes back with its scene still null.
     */
    private static ITNetLoopbackTest.Recorder sendSync(SyncScene scene) throws InterruptedException {
        ITNetLoopbackTest.Recorder end = new ITNetLoopbackTest.Recorder();
        NetworkState.getNetCore().addNetSceneEndListener(128, end);
        NetworkState.getNetCore().send(scene);
        long deadline = System.currentTimeMillis() + 30000;
        while (end.scene == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        NetworkState.getNetCore().removeNetSceneEndListener(128, end);
        return end;
    }

    @Test
    public void anEditedNameGoesOutInTheSyncAndTheSyncedProfileReachesTheSession() throws Exception {
        // One wrap with cmd 61441 whose raw data is a SyncMyProfile naming "Server Name". The test
        // expects that name to land in the session.
        ITNetLoopbackTest.peer.answers.put(128, LZUserSyncPtlbuf.ResponseNetSceneSync.newBuilder().setRcode(0)
                .addSyncData(LZModelsPtlbuf.syncWrap.newBuilder().setCmd(61441).setRawData(LZUserSyncPtlbuf.SyncMyProfile.newBuilder()
                        .setProfile(LZModelsPtlbuf.profile.newBuilder().setName("Server Name")).build().toByteString()))
                .build().toByteArray());
        byte[] change = queueNameChange("New Name");

        // The SyncScene constructor argument comes back as the request's syncId, as the assertion
        // below shows.
        ITNetLoopbackTest.Recorder end = sendSync(new SyncScene(2));

        assertEquals(0, end.errType);
        LZUserSyncPtlbuf.RequestNetSceneSync sent = LZUserSyncPtlbuf.RequestNetSceneSync.parseFrom(ITNetLoopbackTest.peer.requests.get(128));
        assertEquals(2L, sent.getSyncId());
        // Exactly one wrap goes out: the queued oplog, with its cmd 82 as syncId and its bytes
        // unchanged.
        assertEquals(1, sent.getSyncWrapCount());
        assertEquals(82L, sent.getSyncWrap(0).getSyncId());
        assertArrayEquals(change, sent.getSyncWrap(0).getSyncData().toByteArray());
        // The session holds the server's name, not the queued "New Name", so the answer's wrap was
        // applied.
        assertEquals("Server Name", session.getValue2(2));
        // The oplog queue is empty once a sync is answered with success.
        assertEquals(0, OplogStorage.getInstance().getCount());
    }

    @Test
    public void aBatchTheServerNeverAnsweredGoesOutAgainWithTheNextSync() throws Exception {
        // With no answer registered for 128, this send is expected to end by timeout rather than
        // with a reply.
        ITNetLoopbackTest.peer.answers.remove(128);
        byte[] change = queueNameChange("Unanswered");

        // The anonymous subclass shortens the scene's timeout to 1000, so the unanswered send ends
        // quickly instead of using the 30-second poll.
        ITNetLoopbackTest.Recorder end = sendSync(new SyncScene(2) {
            @Override
            public long getTimeout() {
                return 1000;
            }
        });
        // errType 3 is the timeout outcome here, and the oplog must still be queued afterwards.
        assertEquals(3, end.errType);
        assertTrue(OplogStorage.getInstance().getCount() > 0);

        // The answer is now an empty success. The old request record is cleared so the request
        // parsed below is the one from the second sync.
        ITNetLoopbackTest.peer.answers.put(128, LZUserSyncPtlbuf.ResponseNetSceneSync.newBuilder().setRcode(0).build().toByteArray());
        ITNetLoopbackTest.peer.requests.remove(128);
        assertEquals(0, sendSync(new SyncScene(2)).errType);
        LZUserSyncPtlbuf.RequestNetSceneSync sent = LZUserSyncPtlbuf.RequestNetSceneSync.parseFrom(ITNetLoopbackTest.peer.requests.get(128));
        // Only the last wrap is compared, because other wraps may come before the re-sent oplog.
        assertArrayEquals(change, sent.getSyncWrap(sent.getSyncWrapCount() - 1).getSyncData().toByteArray());
        assertEquals(0, OplogStorage.getInstance().getCount());
    }
}
