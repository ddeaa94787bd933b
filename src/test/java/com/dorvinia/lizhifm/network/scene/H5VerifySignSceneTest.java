package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.page.json.js.functions.RequestVerifySignFunction;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A page's sign check (requestVerifySign, op 771) through the long link to the peer: the page's
 * url passes the signed functions' check once the server accepts the sign.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H5VerifySignSceneTest {

    @Before
    public void startNetwork() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        NetworkManager.getInstance().init();
    }

    @Test
    public void aPageWhoseSignTheServerAcceptsMayCallTheSignedFunctions() throws Exception {
        ITNetLoopbackTest.peer.answers.put(771, LZCommonPartPtlbuf.ResponseH5VerifySign.newBuilder().setRcode(0).build().toByteArray());
        String url = "https://m.audio.example/event/42";
        LWebView page = new LWebView(RuntimeEnvironment.getApplication());
        page.loadUrl(url);
        assertFalse(page.getPermissions().checkSign(url));

        new RequestVerifySignFunction().invoke(null, page, new JSONObject("{\"sign\":\"sig-1\"}"));
        long deadline = System.currentTimeMillis() + 30000;
        while (!page.getPermissions().checkSign(url) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(page.getPermissions().checkSign(url));
        // A page that asked for no udid sends an empty one.
        LZCommonPartPtlbuf.RequestH5VerifySign sent = LZCommonPartPtlbuf.RequestH5VerifySign.parseFrom(ITNetLoopbackTest.peer.requests.get(771));
        assertEquals("sig-1", sent.getSign());
        assertEquals(url, sent.getUrl());
        assertEquals("", sent.getUdid());
    }
}
