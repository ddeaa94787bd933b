package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.moments.MomentActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A moment opened from a moment message is not cached yet: its page fetches it (op 353) through
 * the loopback peer and shows it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MomentPageTest {

    @Test
    public void aMomentOpenedFromAMessageIsFetchedAndShown() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        NetworkManager.getInstance().init();
        ITNetClient.getInstance().setAuthenticated(true);
        ITNetLoopbackTest.peer.answers.put(353, LZMomentPtlbuf.ResponseMoment.newBuilder().setRcode(0)
                .setMoment(LZModelsPtlbuf.moment.newBuilder().setId(99L).setTitle("Sunday").setContent("At the seaside"))
                .build().toByteArray());

        Activity page = Robolectric.buildActivity(MomentActivity.class,
                MomentActivity.intentFor(Robolectric.setupActivity(Activity.class), 99L)).setup().get();
        TextView content = page.findViewById(R.id.moment_item_content);
        long deadline = System.currentTimeMillis() + 30000;
        while (!"At the seaside".contentEquals(content.getText()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(99L, LZMomentPtlbuf.RequestMoment.parseFrom(ITNetLoopbackTest.peer.requests.get(353)).getMomentId());
        assertEquals("At the seaside", content.getText().toString());
    }
}
