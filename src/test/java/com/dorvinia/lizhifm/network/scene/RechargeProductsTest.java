package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.wallet.RechargeActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The recharge page asks the server for its coin packs (op 266) through the loopback peer, lists
 * them, and its pay button orders the selected pack (op 257).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RechargeProductsTest {

    private static LZModelsPtlbuf.coinProduct pack(long id, String name, int fee) {
        return LZModelsPtlbuf.coinProduct.newBuilder()
                .setProduct(LZModelsPtlbuf.product.newBuilder().setId(id).setName(name).setDescrition(name).setFee(fee).setPrice(fee / 10).setRawData("raw" + id))
                .addPments(LZModelsPtlbuf.pmethod.newBuilder().setType(2).setName("WeChat"))
                .build();
    }

    private static void waitOnMainLooper(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void theServersCoinPacksAreListedAndPayOrdersTheSelectedOne() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        NetworkManager.getInstance().init();
        // the session's long link has passed its auth, as after the app's log-in
        ITNetClient.getInstance().setAuthenticated(true);
        LoopbackPeer peer = ITNetLoopbackTest.peer;
        peer.requests.remove(257);
        peer.answers.put(266, LZPayPtlbuf.ResponseCoinProducts.newBuilder().setRcode(0)
                .addSections(LZModelsPtlbuf.coinProductSection.newBuilder().addProducts(pack(11L, "60 coins", 600)).addProducts(pack(12L, "300 coins", 3000)))
                .build().toByteArray());
        peer.answers.put(257, LZPayPtlbuf.ResponseBuy.newBuilder().setRcode(2).build().toByteArray());

        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
                RechargeActivity.intentFor(Robolectric.setupActivity(android.app.Activity.class), 0L, 0)).setup().get();
        ViewGroup packs = recharge.findViewById(R.id.recharge_container);
        waitOnMainLooper(() -> packs.getChildCount() == 2);
        assertEquals(2, packs.getChildCount());

        recharge.findViewById(R.id.bottom_layout).performClick();
        waitOnMainLooper(() -> peer.requests.get(257) != null);
        assertNotNull(peer.requests.get(257));
        LZPayPtlbuf.RequestBuy order = LZPayPtlbuf.RequestBuy.parseFrom(peer.requests.get(257));
        assertEquals(1, order.getProductIdCountListCount());
        long ordered = order.getProductIdCountList(0).getProductId();
        assertTrue(String.valueOf(ordered), ordered == 11L || ordered == 12L);
        assertEquals(2, order.getPayment());
    }
}
