/*
 * Runs scenes through the app's real network stack to a loopback peer in the same process. The
 * first startNetwork call creates the peer, points the server config at its port, builds the
 * service and keeps its binder; each call rebinds that binder, and the client starts once. Other
 * test classes call startNetwork directly and share this static peer, binder and client. Tests
 * prime the peer's answers, send scenes or requests, and pump the main looper until a Recorder or
 * callback sees the end. They then assert on the parsed response and on the request the peer
 * recorded. The last test calls the binder's long-link pack and unpack directly.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.models.bean.RecordContext;
import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetContext;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.itnet2.remote.PushMessage;
import com.dorvinia.lizhifm.itnet2.service.ITNetServiceBinder;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.itnet2.service.stn.StnCallback;
import com.dorvinia.lizhifm.modelstat.ModelStatWatchDog;
import com.dorvinia.lizhifm.modelstat.NetWatchDogScene;
import com.dorvinia.lizhifm.network.ITNetConfig;
import com.dorvinia.lizhifm.network.NetRequests;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.CdnHostListScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;

import java.nio.ByteBuffer;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Scenes go through the SceneQueue, the ITNet client and its service, and the long link to a peer
 * on this machine, set up as the app does it: the server environment points at "host:port".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ITNetLoopbackTest {
    /** One client, service and peer for the process, as in the app. */
    static LoopbackPeer peer;
    /**
     * The binder the service returned from onBind. Each test rebinds it, and the frame test uses
     * it directly.
     */
    static ITNetServiceBinder binder;
    /**
     * Guards the client's init and activateNet so they run once per process.
     */
    static boolean clientStarted;

    /**
     * Keeps only the first end call it receives, since a set scene makes later calls return early.
     * errType stays -100 until an end arrives.
     */
    static class Recorder implements ITNetSceneEnd {
        int errType = -100;
        int errCode;
        NetScene scene;

        @Override
        public void end(int errType, int errCode, String errMsg, NetScene scene) {
            if (this.scene != null) {
                return;
            }
            this.errType = errType;
            this.errCode = errCode;
            this.scene = scene;
        }
    }

    /**
     * Other test classes call this directly as well. The null check on peer makes the peer, config
     * and service one-time work.
     */
    @Before
    public void startNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (peer == null) {
            AppContext.init(app);
            peer = new LoopbackPeer();
            ServerConfigStore.writeIntToFile(4, ServerConfigStore.serverMainPath);
            ServerConfigStore.saveHost("127.0.0.1:" + peer.port());
            ITNetConfig.init(app);
            // Creating the service and calling onBind gives the binder kept for every later bind.
            binder = (ITNetServiceBinder) Robolectric.buildService(ITNetSvcNative.class).create().get().onBind(null);
        }
        // Robolectric forgets bound services between tests; the one client keeps binding.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ITNetSvcNative.class), binder);
        // The client is initialised and activated only on the first pass; later passes rely on the
        // rebind above.
        if (!clientStarted) {
            clientStarted = true;
            ITNetClient.getInstance().init(app, null);
            ITNetClient.getInstance().activateNet();
        }
    }

    /**
     * Idles the main looper, then sleeps 20 ms, until the condition holds or 30 s pass. A timeout
     * returns quietly and the caller's asserts fail.
     */
    private static void waitOnMainLooper(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void sceneSentToThePeerEndsWithItsParsedResponseAndPushesReachTheirHandler() throws Exception {
        // One CDN host in the answer to op 16.
        peer.answers.put(16, LZUserCommonPtlbuf.ResponseCdnHostList.newBuilder().setRcode(0)
                .addCdns("cdn1.example").build().toByteArray());
        // The peer also pushes command 128 with three bytes, and the handler keeps the message it
        // receives.
        peer.pushCmdId = 128;
        peer.pushBody = new byte[]{1, 2, 3};
        final PushMessage[] pushed = new PushMessage[1];
        ITNetClient.getInstance().setPushHandler(128, message -> pushed[0] = message);
        Recorder cdnEnd = new Recorder();
        Recorder otherEnd = new Recorder();
        // The listener on op 17 must stay empty, which shows that an end reaches only listeners of
        // the scene's own op.
        NetworkState.getNetCore().addNetSceneEndListener(16, cdnEnd);
        NetworkState.getNetCore().addNetSceneEndListener(17, otherEnd);
        ITReqRespPageScene scene = new ITReqRespPageScene("cdn.example");

        NetworkState.getNetCore().send(scene);
        // Waits for both the scene's end and the push, since they arrive independently.
        waitOnMainLooper(() -> cdnEnd.scene != null && pushed[0] != null);
        // The net core is shared, so listeners are removed before the asserts can throw.
        NetworkState.getNetCore().removeNetSceneEndListener(16, cdnEnd);
        NetworkState.getNetCore().removeNetSceneEndListener(17, otherEnd);

        assertTrue(cdnEnd.scene == scene);
        assertEquals(0, cdnEnd.errType);
        assertEquals(0, cdnEnd.errCode);
        LZUserCommonPtlbuf.ResponseCdnHostList response =
                ((CdnHostListScene) scene.request.getResponse()).responseCdnHostList;
        assertEquals("cdn1.example", response.getCdns(0));
        // Parses the request the peer recorded to check the host and the common head the client
        // filled in.
        assertEquals("cdn.example", LZUserCommonPtlbuf.RequestCdnHostList.parseFrom(peer.requests.get(16)).getHost());
        LZModelsPtlbuf.head head = LZUserCommonPtlbuf.RequestCdnHostList.parseFrom(peer.requests.get(16)).getHead();
        assertEquals(AppInfo.channelId, head.getChannelId());
        assertEquals("1.1.2", head.getAppVersion());
        assertNull(otherEnd.scene);
        assertEquals(128, pushed[0].cmdId);
        assertArrayEquals(new byte[]{1, 2, 3}, pushed[0].data);
    }

    @Test
    public void sceneThePeerNeverAnswersEndsWithTheTimeoutError() throws Exception {
        // Removes any op 16 answer an earlier test left in the shared peer, so this request goes
        // unanswered.
        peer.answers.remove(16);
        Recorder end = new Recorder();
        NetworkState.getNetCore().addNetSceneEndListener(16, end);
        ITReqRespPageScene scene = new ITReqRespPageScene("silent.example") {
            // A 1 s timeout keeps the wait short.
            @Override
            public long getTimeout() {
                return 1000;
            }
        };

        NetworkState.getNetCore().send(scene);
        waitOnMainLooper(() -> end.scene != null);
        NetworkState.getNetCore().removeNetSceneEndListener(16, end);

        assertTrue(end.scene == scene);
        // A timeout ends the scene with errType 3 and errCode -1.
        assertEquals(3, end.errType);
        assertEquals(-1, end.errCode);
    }

    @Test
    public void checkAppsSceneEndsWhenItsAnswerComes() throws Exception {
        peer.answers.put(19, LZUserCommonPtlbuf.ResponseCheckApps.newBuilder().setRcode(0).setRespCode(0)
                .build().toByteArray());
        Recorder end = new Recorder();
        NetworkState.getNetCore().addNetSceneEndListener(19, end);
        CheckAppsScene scene = new CheckAppsScene("1.6.7");

        NetworkState.getNetCore().send(scene);
        waitOnMainLooper(() -> end.scene != null);
        NetworkState.getNetCore().removeNetSceneEndListener(19, end);

        assertTrue(end.scene == scene);
        assertEquals(0, end.errType);
        assertEquals(0, end.errCode);
    }

    @Test
    public void appConfigRequestGoesOutWithItsOpAndComesBackParsed() throws Exception {
        peer.answers.put(17, LZUserCommonPtlbuf.ResponseACData.newBuilder().setRcode(0).setConfigId(5L)
                .setTimeStamp(9).setExtend("{}").build().toByteArray());
        final LZUserCommonPtlbuf.ResponseACData[] got = new LZUserCommonPtlbuf.ResponseACData[1];

        // The config id 4 and timestamp 3 go out in the request. The answer uses 5 and 9, so the
        // asserts can tell the sent values from the received ones.
        NetRequests.fetchAcData(RuntimeEnvironment.getApplication(), 4L, 3).subscribe(r -> got[0] = r);
        waitOnMainLooper(() -> got[0] != null);

        assertEquals(5L, got[0].getConfigId());
        assertEquals(9, got[0].getTimeStamp());
        LZUserCommonPtlbuf.RequestACData sent = LZUserCommonPtlbuf.RequestACData.parseFrom(peer.requests.get(17));
        assertEquals(4L, sent.getConfigId());
        assertEquals(3, sent.getTimeStamp());
    }

    @Test
    public void recordingInterruptionsTheWatchdogSawGoOutInTheNextNetStatReport() throws Exception {
        int op = BaseClientPacket.REQUEST_NET_STATE_REPORT;
        peer.answers.put(op, LZUserCommonPtlbuf.ResponseNetStatReport.newBuilder().setRcode(0).build().toByteArray());
        // A fresh watchdog, so the report holds only the record made below.
        NetContext.setNetStatWatch(new ModelStatWatchDog());
        RecordContext interrupted = new RecordContext();
        interrupted.interruptCount = 2;
        interrupted.material = 7;
        interrupted.time = 1000;
        // Records action 10601 with a context of 2 interruptions, material 7 and time 1000.
        NetContext.getNetStatWatch().watch(10601, 0, null, interrupted);
        Recorder end = new Recorder();
        NetworkState.getNetCore().addNetSceneEndListener(op, end);

        NetworkState.getNetCore().send(new NetWatchDogScene());
        waitOnMainLooper(() -> end.scene != null);
        NetworkState.getNetCore().removeNetSceneEndListener(op, end);

        assertEquals(0, end.errType);
        LZUserCommonPtlbuf.RequestNetStatReport sent = LZUserCommonPtlbuf.RequestNetStatReport.parseFrom(peer.requests.get(op));
        assertEquals(1, sent.getListCount());
        LZModelsPtlbuf.netWatch record = sent.getList(0);
        assertEquals(10601, record.getActionID());
        assertEquals(2, record.getInterruptCount());
        // The int material 7 goes out as the string "7".
        assertEquals("7", record.getMaterial());
        assertEquals(1000L, record.getTime());
    }

    @Test
    public void longLinkFramesCarryTaskAndCommandIdsAndShortOrBadFramesAreTold() {
        // Packs command 16 and task 4242 around a 2-byte body.
        ByteBuffer frame = binder.longlink_pack(16, 4242, ByteBuffer.wrap(new byte[]{7, 8}));
        // flip makes the written bytes readable from the start. Each unpack gets a duplicate, so
        // frame keeps its own position and limit.
        frame.flip();
        StnCallback.UnpackResult result = binder.longlink_unpack(frame.duplicate());
        assertEquals(0, result.status);
        // The frame's length is 11 for a 2-byte body.
        assertEquals(11, result.length);
        assertEquals(4242, result.taskId);
        assertEquals(16, result.cmdId);
        assertArrayEquals(new byte[]{7, 8}, result.body);

        ByteBuffer partial = frame.duplicate();
        // Cutting the frame at 10 bytes, one short of 11, gives status -2, the same as the
        // five-byte buffer below.
        partial.limit(10);
        assertEquals(-2, binder.longlink_unpack(partial).status);
        assertEquals(-2, binder.longlink_unpack(ByteBuffer.wrap(new byte[5])).status);

        // A 9-byte buffer whose leading int is 8. rewind undoes putInt's move to position 4, and
        // the status -1 marks the frame as bad rather than incomplete.
        ByteBuffer tooShort = ByteBuffer.allocate(9).putInt(8);
        tooShort.rewind();
        assertEquals(-1, binder.longlink_unpack(tooShort).status);
    }
}
