/*
 * Opens the live gift popup over a plain activity while the peer is primed with one gift group. It
 * waits for the popup's grid to fill, then checks that op 4690 was sent, that the grid holds the
 * answered entry, and that the loading view is gone.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.LizhiHandlePopu;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The live gift panel with no gifts stored: it shows its loading spinner, asks the server for the
 * gift groups (op 4690), and the groups it answers take the spinner's place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftPanelTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theGroupsTheServerAnswersReplaceTheSpinner() throws Exception {
        // Starts the shared network, opens a session for user 7 and marks the client authenticated
        // before the popup asks for gifts.
        new ITNetLoopbackTest().startNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        ITNetLoopbackTest.peer.answers.put(4690, LZLiveBusinessPtlbuf.ResponseLiveGiftGroup.newBuilder().setRcode(0)
                .addGroups(LZLiveBusinessPtlbuf.liveGiftGroup.newBuilder().setGroupId(1).setTitle("Hot")
                        .addGifts(LZModelsPtlbuf.liveGiftProduct.newBuilder().setProductId(801).setName("Rose").setPrice(1)))
                .build().toByteArray());

        // A plain activity hosts the popup, which is anchored to its decor view.
        Activity room = Robolectric.setupActivity(Activity.class);
        new LizhiHandlePopu(room, room.getWindow().getDecorView(), 0).showPopu();
        // The popup is reached through the application shadow's latest popup window, since the
        // shown popup object is not returned.
        View panel = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View loading = panel.findViewById(R.id.live_gift_popup_loading);
        GridView gifts = panel.findViewById(R.id.live_gift_popup_grid);
        long deadline = System.currentTimeMillis() + 30000;
        // Polls until the grid has any entry, or 30 s pass.
        while (gifts.getCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(ITNetLoopbackTest.peer.requests.containsKey(4690));
        // The answer holds one group with one gift, so the grid count is 1.
        assertEquals(1, gifts.getCount());
        assertEquals(View.GONE, loading.getVisibility());
    }
}
