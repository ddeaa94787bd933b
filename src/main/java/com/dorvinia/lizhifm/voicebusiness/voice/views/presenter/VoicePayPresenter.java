/*
 * Handles paying for a single voice. It shows the voice's price info and what the user has already
 * bought, fetches a trade token and submits the purchase with it. pay needs tradeToken: when it is
 * blank, pay fetches one, and preLoadTradeToken calls pay again once a token arrives, so a token
 * request is followed by the trade. A successful trade clears the token, so the next purchase
 * fetches a new one. The product sent is read from the locally stored VoicePayProperty for the
 * voice, with count and unit price taken from the VoicePayInfo.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.presenter;

import com.dorvinia.lizhifm.common.base.models.bean.ProductIdCount;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.MyVoiceBoughtInfo;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.voice.base.beans.VoicePayInfo;
import com.dorvinia.lizhifm.voicebusiness.voice.views.component.IVoicePayComponent;

import java.util.ArrayList;
import java.util.List;

public class VoicePayPresenter implements IVoicePayComponent.IPresenter {

    private IVoicePayComponent.IView view;
    /**
     * Null until the first token fetch. It is set by preLoadTradeToken, cleared to "" after a
     * successful trade and kept after a failed one.
     */
    private String tradeToken;

    public VoicePayPresenter(IVoicePayComponent.IView view) {
        this.view = view;
    }

    @Override
    public void loadPayProductInfo(long voiceId) {
        // Price info is built locally first; the server is asked only when nothing can be built
        // for this voice.
        VoicePayInfo voicePayInfo = VoicePayInfo.buildForVoice(voiceId);
        if (voicePayInfo != null) {
            view.showPayProductInfo(voicePayInfo);
        } else {
            LzLogger.log("");
            VoiceBusinessScenes.getInstance().requestVoiceInfoById(voiceId)
                    .execute()
                    .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo>>() {
                        @Override
                        public void onSucceed(
                                SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceInfo> result) {
                            // The response body is not read; buildForVoice is called again for the
                            // same id and its result goes to the view.
                            view.showPayProductInfo(VoicePayInfo.buildForVoice(voiceId));
                        }
                    });
        }
    }

    @Override
    public void getMyVoiceBoughtInfo(long voiceId) {
        VoiceBusinessScenes.getInstance()
                .requestMyVoiceBoughtInfo(voiceId)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo>>() {
                    @Override
                    public void onSucceed(
                            SceneResult<LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo> result) {
                        if (result != null && result.getResponse() != null) {
                            LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo response = result.getResponse();
                            // rcode 0 and rcode 1 are handled the same way: the bought info is
                            // shown only when the response carries it. Other codes and failures
                            // show nothing.
                            if (response.getRcode() == 0) {
                                if (response.hasMyVoiceBoughtInfo()) {
                                    MyVoiceBoughtInfo myVoiceBoughtInfo = new MyVoiceBoughtInfo(response.getMyVoiceBoughtInfo());
                                    view.showMyVoiceBoughtInfo(myVoiceBoughtInfo);
                                }
                            } else if (response.getRcode() == 1) {
                                if (response.hasMyVoiceBoughtInfo()) {
                                    view.showMyVoiceBoughtInfo(new MyVoiceBoughtInfo(response.getMyVoiceBoughtInfo()));
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                    }
                });
    }

    @Override
    public void pay(long voiceId, VoicePayInfo payInfo) {
        // With no usable token this call does not trade at all; the trade happens later, from
        // preLoadTradeToken's callback, once a token is stored.
        if (StringUtils2.isBlankOrNull(tradeToken)) {
            LzLogger.tag("").e("VoicePayPresenter pay tradeToken is null!");
            preLoadTradeToken(voiceId, payInfo);
        } else {
            // The request carries a one-item product list, the current session uid and the cached
            // token. onPayStart fires when the request is subscribed, before any result arrives.
            VoiceBusinessScenes.getInstance()
                    .requestTradeVoice(buildProductList(voiceId, payInfo),
                            SessionDbHolder.getSessionDb().getUid(),
                            tradeToken)
                    .execute()
                    .doOnSubscribe(disposable -> view.onPayStart())
                    .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseTradeVoice>>() {
                        @Override
                        public void onSucceed(
                                SceneResult<LZPodcastBusinessPtlbuf.ResponseTradeVoice> result) {
                            if (result != null && result.getResponse() != null) {
                                LZPodcastBusinessPtlbuf.ResponseTradeVoice response = result.getResponse();
                                // Success needs both rcode 0 and a rank; an rcode 0 without a rank
                                // falls through to the generic failure branch.
                                if (response.getRcode() == 0 && response.hasRank()) {
                                    view.onPaySuccess(response.getRank());
                                    // Clearing the token makes the next pay call fetch a new one
                                    // instead of reusing this one.
                                    tradeToken = "";
                                } else if (response.getRcode() == 1) {//余额不足
                                    // A server prompt takes priority over the local string
                                    // resource in both failure branches.
                                    if (response.hasPrompt()) {
                                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                                    } else {
                                        view.showToast(AppResources.getString(R.string.pay_money_not_enough));
                                    }
                                    view.onBalanceNotEnough();
                                    return;
                                } else {
                                    // Every other rcode shows the prompt or a generic failure
                                    // string, then reports onPayFail.
                                    if (response.hasPrompt()) {
                                        PromptUtil.getInstance().showPrompt(response.getPrompt());
                                    } else {
                                        view.showToast(AppResources.getString(R.string.voice_pay_pay_failed));
                                    }
                                    view.onPayFail();
                                }
                            }
                        }

                        @Override
                        public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                            super.onFailed(sceneException);
                            // Scene failures report onPayFail without a toast; the token is kept
                            // for a retry.
                            view.onPayFail();
                        }
                    });
        }
    }

    @Override
    public void preLoadTradeToken(long voiceId, VoicePayInfo payInfo) {
        VoiceBusinessScenes.getInstance()
                .requestVoiceTradeToken(voiceId)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceTradeToken>>() {
                    @Override
                    public void onSucceed(
                            SceneResult<LZPodcastBusinessPtlbuf.ResponseVoiceTradeToken> result) {
                        if (result != null && result.getResponse() != null) {
                            LZPodcastBusinessPtlbuf.ResponseVoiceTradeToken response = result.getResponse();
                            if (response.getRcode() == 0) {
                                if (response.hasTradeToken()) {
                                    // The token is replaced only when the response has one, so an
                                    // rcode 0 without a token keeps any earlier value.
                                    tradeToken = response.getTradeToken();
                                }
                                // The chain is pay, then preLoadTradeToken, then pay. The second
                                // pay sees a non-blank token and submits the trade, so a call
                                // makes at most one token request. Without a token the chain stops
                                // here.
                                if (!StringUtils2.isBlankOrNull(tradeToken)) {
                                    if (payInfo != null) {
                                        pay(voiceId, payInfo);
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException sceneException) {
                        super.onFailed(sceneException);
                    }
                });
    }


    /**
     * The trade API takes a list, but exactly one product is ever sent.
     */
    private List<ProductIdCount> buildProductList(long voiceId, VoicePayInfo payInfo) {
        List<ProductIdCount> productList = new ArrayList<>();
        productList.add(buildProductIdCount(voiceId, payInfo));
        return productList;
    }

    /**
     * Product id and raw data come from the stored VoicePayProperty; count is payInfo.payType and
     * single price is payInfo.price. When no property is stored for the voice the method returns
     * null.
     */
    private ProductIdCount buildProductIdCount(long voiceId, VoicePayInfo payInfo) {
        ProductIdCount productIdCount = null;
        VoicePayProperty voicePayProperty = VoicePayPropertyDao.getInstance().getProperty(voiceId);
        if (voicePayProperty != null) {
            productIdCount = new ProductIdCount();
            productIdCount.productId = voicePayProperty.product.id;
            productIdCount.count = payInfo.payType;
            productIdCount.singlePrice = payInfo.price;
            productIdCount.rawData = voicePayProperty.product.rawData;
        } else {
            LzLogger.log("");
        }
        return productIdCount;
    }
}
