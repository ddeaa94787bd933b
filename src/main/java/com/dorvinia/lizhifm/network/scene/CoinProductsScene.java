/*
 * Fetches the coin products for a given type and stores them locally, together with the payment
 * methods each product accepts. The constructor reads a stored performance id under the keys 0 and
 * 4, and getSceneType sends it as the channel. A successful reply writes the new performance id
 * back under the same keys, so the next request carries it. onResponse also refreshes the recharge
 * promote text and the payment type names in preferences. It then saves the products and their
 * pay-type flags together and calls endCallback.end on every path.
 */
package com.dorvinia.lizhifm.network.scene;

import android.util.SparseArray;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.CoinProductsRequest;
import com.dorvinia.lizhifm.network.request2.CoinProductsReqResp;
import com.dorvinia.lizhifm.network.response.CoinProductsResponse;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoinProductsScene extends NetScene implements ResponseHandle {
    public CoinProductsReqResp request;
    /**
     * Performance id stored from an earlier successful reply and read once at construction. It is
     * sent as the request channel.
     */
    private String key;
    private int type;

    public CoinProductsScene(int type) {
        this.request = new CoinProductsReqResp();
        this.type = type;
        this.key = AppDbManager.getInstance().getDatabase().getPlaylistStorage().getPerformanceId(0L, 4L);
    }

    @Override
    public int getSceneType() {
        CoinProductsRequest req = (CoinProductsRequest) this.request.buildRequest();
        req.type = this.type;
        req.channel = this.key;
        return this.dispatch(this.request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestCoinProductsScene onResponse errType=%s,errCode=%s,errMsg=%s", new Object[]{errType, errCode, errMsg});
        if (errType == 0 && reqResp != null) {
            LZPayPtlbuf.ResponseCoinProducts response = ((CoinProductsResponse) reqResp.getResponse()).responseCoinProducts;
            if (response != null) {
                List productList;
                // Only rcode 0 updates storage. Any other code falls out of the switch and just
                // reaches the end callback.
                switch (response.getRcode()) {
                    case 0:
                        if (response.hasPerformanceId()) {
                            AppDbManager.getInstance().getDatabase().getPlaylistStorage().savePerformance(0L, 4L, String.valueOf(response.getPerformanceId()), 0, 0);
                        }

                        // An absent or empty promote text clears the stored value to "", so text
                        // from an earlier reply is not kept.
                        if (response.hasPromoteText() && response.getPromoteText() != null && !response.getPromoteText().isEmpty()) {
                            AppPreferences.setRechargePromoteText(response.getPromoteText());
                        } else {
                            AppPreferences.setRechargePromoteText("");
                        }

                        // productList and sp are parallel lists: each product adds exactly one
                        // entry to each, so index i of sp holds the payment flags of product i. If
                        // the reply has no sections, both stay null and are passed as null to
                        // storage below.
                        List sp = null;
                        productList = null;
                        if (response.getSectionsCount() > 0) {
                            List<LZModelsPtlbuf.coinProductSection> sections = response.getSectionsList();
                            if (sections != null) {
                                productList = new ArrayList();
                                sp = new ArrayList();
                                SparseArray paymentDatas = new SparseArray();
                                int n = sections.size();

                                for (int i = 0; i < n; ++i) {
                                    LZModelsPtlbuf.coinProductSection section = sections.get(i);
                                    // Sections that are null or hold no products are skipped and
                                    // add nothing to either list.
                                    if (section != null && section.getProductsCount() > 0) {
                                        List coinProducts = section.getProductsList();
                                        if (coinProducts != null && coinProducts.size() > 0) {
                                            int m = coinProducts.size();

                                            for (int j = 0; j < m; ++j) {
                                                LZModelsPtlbuf.coinProduct coinProduct = (LZModelsPtlbuf.coinProduct) coinProducts.get(j);
                                                productList.add(coinProduct.getProduct());
                                                // payment method types of the product, combined as bit flags
                                                int pmentFlag = 0;
                                                Iterator iterator = coinProduct.getPmentsList().iterator();

                                                while (iterator.hasNext()) {
                                                    LZModelsPtlbuf.pmethod pmethod = (LZModelsPtlbuf.pmethod) iterator.next();
                                                    // Method types are OR-ed together. For example, a
                                                    // product with methods of type 1 and 4 gets flag 5,
                                                    // and a product with no methods gets 0.
                                                    pmentFlag |= pmethod.getType();
                                                    // Names are keyed by type across all products, so a
                                                    // repeated type keeps the name seen last.
                                                    paymentDatas.put(pmethod.getType(), pmethod.getName());
                                                }

                                                sp.add(pmentFlag);
                                            }
                                        }
                                    }
                                }

                                // Payment names are written only when at least one method was
                                // seen; otherwise the names saved earlier stay in place.
                                if (paymentDatas.size() > 0) {
                                    AppPreferences.setPaymentTypeNames(paymentDatas);
                                }
                            }
                        }

                        // This runs for every rcode-0 reply, including one that had no sections.
                        AppDbManager.getInstance().getDatabase().getRadioStorage().addProductsWithPayTypes(0L, 4, productList, sp);
                }
            }
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
