/*
 * Runs the buy button, free-trial label and discount label on the player for a paid voice, and
 * starts the purchase flow from them. setVoice hides the controls for voice states 1 and 2.
 * Otherwise it loads the stored pay property, the current user's purchase relation and the
 * purchase need through RxDB.fetchData, where getData reads and onSucceed updates views. For the
 * voice's own jockey it also fetches a bought-info action. A click routes to login, the jockey's
 * action, a gift dialog while the button animates, or the pay dialog. A payment success, reported
 * by the dialog listener or by a VoicePaySuccessEvent on EventBus, switches the button to its
 * buy-again look. The constructor binds views and registers for events, and unregisterEvents
 * removes the EventBus registration.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.delegate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.events.pay.VoicePaySuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoiceRelation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.ResponseMyVoiceBoughtInfo;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf.ResponseVoiceInfo;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.MyVoiceBoughtInfo;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.PlayerBuyButtonView;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.VoicePayStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.LZVoicePayDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.VoiceGiftDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class PlayerPayDelegate implements View.OnClickListener {
    /**
     * Used only to start the login screen.
     */
    private IHostModuleService routerService = ServiceLocator.HostServices.hostModule;

    /**
     * Action JSON from the bought-info response, run when the jockey taps the button; a blank
     * action in a later response keeps the previous value.
     */
    public String payAction;

    private PlayerBuyButtonView buyButton;

    private TextView freeTrialView;
    private TextView discountView;
    /**
     * The pay dialog and its holder are created together once and then reused, with only the voice
     * id swapped for a different voice.
     */
    private LZVoicePayDialog payDialog;
    private CommonDialogBuilder payDialogHolder;
    private BaseActivity activity;

    /**
     * Set by bindViews and checked in the RxDB callbacks before they touch views.
     */
    private boolean isViewReady = false;
    private Voice voice;


    public PlayerPayDelegate(BaseActivity activity, View rootView) {
        this.activity = activity;
        bindViews(rootView);
        registerEvents();
    }

    private void registerEvents() {
        // buyButton is found in bindViews, so the constructor must bind views before this runs.
        buyButton.setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    private void bindViews(View rootView) {
        buyButton = rootView.findViewById(R.id.tv_pay_now);
        freeTrialView = rootView.findViewById(R.id.tv_free_trial_time);
        discountView = rootView.findViewById(R.id.tv_discount);
        isViewReady = true;
    }

    /**
     * Called only when the logged-in user is the voice's jockey; it updates payAction only from a
     * non-blank action, and a failure is only passed to the base observer.
     */
    private void fetchBoughtInfo(long voiceId) {
        VoiceBusinessScenes.getInstance().requestMyVoiceBoughtInfo(voiceId)
                .execute()
                .subscribe(new SceneObserver<SceneResult<ResponseMyVoiceBoughtInfo>>() {

                    @Override
                    public void onSucceed(SceneResult<ResponseMyVoiceBoughtInfo> sceneResult) {
                        if (sceneResult == null || sceneResult.getResponse() == null) {
                            return;
                        }
                        ResponseMyVoiceBoughtInfo response = sceneResult.getResponse();
                        if (response.hasMyVoiceBoughtInfo()) {
                            MyVoiceBoughtInfo info = new MyVoiceBoughtInfo(response.getMyVoiceBoughtInfo());
                            if (!StringUtils2.isBlankOrNull(info.action)) {
                                payAction = info.action;
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                    }
                });
    }


    public void setVoice(Voice voice) {
        if (voice == null) {
            return;
        }
        this.voice = voice;
        // Voices in state 1 or 2 only hide the button and trial label; nothing is fetched for
        // them.
        if (voice.state == 2 || voice.state == 1) {
            buyButton.setVisibility(View.GONE);
            freeTrialView.setVisibility(View.GONE);
        } else {
            if (SystemUtils.isLoginSession() && SessionDbHolder.getSessionDb().getUid() == this.voice.jockeyId) {
                fetchBoughtInfo(this.voice.voiceId);
            }
            LzLogger.info("renderPaymentPropertyInfo voice is :" + voice.name);

            // Loads the stored pay property for this voice. On success the price and discount are
            // rendered, then a nested fetch checks the purchase; on failure the button is hidden.
            RxDB.fetchData(new RxDB.RxGetDBDataListener<VoicePayProperty>() {

                @Override
                public VoicePayProperty getData() {
                    return VoicePayPropertyDao.getInstance().getProperty(voice.voiceId);
                }

                @Override
                public void onSucceed(VoicePayProperty vpProperty) {

                    LzLogger.info("renderPaymentPropertyInfo voice is :" + voice.name + ",onSucceed");
                    renderPayProperty(voice, vpProperty);


                    RxDB.fetchData(new RxDB.RxGetDBDataListener<Boolean>() {
                        @Override
                        public Boolean getData() {
                            UserVoiceRelation relation = UserVoiceRelationStorage.getInstance().findRelationForCurrentUser(voice.voiceId);

                            // True only when the voice is paid and allowed to play for this user,
                            // and the user has no relation or is not the owner.
                            return VoicePermissionUtil.checkPaidAndAllowedToPlay(voice, relation)
                                    && (relation == null || !relation.isOwner());
                        }

                        @Override
                        public void onSucceed(Boolean boughtByMe) {
                            if (isViewReady) {
                                LzLogger.info("get voiceCanPayAndIDoPay success,isPay:" + boughtByMe);
                                // A purchase by this user shows the rank views and the buy-again
                                // text and hides the discount; false keeps the price just
                                // rendered.
                                if (boughtByMe) {
                                    buyButton.showRankViews();
                                    buyButton.setCoin(AppResources.getString(R.string.voice_buy_again));
                                    discountView.setVisibility(View.GONE);
                                }
                            }
                        }

                        @Override
                        public void onFail() {
                            LzLogger.info("get voiceCanPayAndIDoPay failed");
                        }
                    }, activity);
                }

                @Override
                public void onFail() {
                    LzLogger.info("renderPaymentPropertyInfo voice is :" + voice.name + ",onFail");
                    buyButton.setVisibility(View.GONE);
                }
            });

            // The jockey, with a positive session id, never sees the trial label. Other users get
            // it according to whether the voice needs buying before it plays.
            if (SystemUtils.getSessionUserId() > 0 && this.voice.jockeyId == SystemUtils.getSessionUserId()) {
                freeTrialView.setVisibility(View.GONE);
                buyButton.showRankViews();
            } else {
                RxDB.fetchData(new RxDB.RxGetDBDataListener<Boolean>() {

                    @Override
                    public Boolean getData() {
                        return VoicePermissionUtil.needsPurchaseToPlay(voice);
                    }

                    @Override
                    public void onSucceed(Boolean needPurchase) {
                        if (isViewReady) {
                            if (needPurchase) {
                                freeTrialView.setVisibility(View.VISIBLE);
                                if (voice.playProperty != null && voice.playProperty.auditionProperty != null) {
                                    // The trial text is set only when an audition property exists;
                                    // otherwise the label turns visible with whatever text it
                                    // held.
                                    freeTrialView.setText(activity.getString(R.string.voice_pay_free_trial_time, voice.playProperty.auditionProperty.auditDuration));
                                    LzLogger.info(activity.getString(R.string.voice_pay_free_trial_time, voice.playProperty.auditionProperty.auditDuration));
                                }
                            } else {
                                freeTrialView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                }, activity);
            }
        }
    }

    /**
     * Shows the button with the stored price and takes the discount text from the first operate
     * tag of type 2. Example: tags (type 1 "x", type 2 "Sale", type 2 "Off") give "Sale"; no
     * type-2 tag or blank text hides the label.
     */
    private void renderPayProperty(Voice voice, VoicePayProperty property) {
        buyButton.setVisibility(View.VISIBLE);
        buyButton.setCoin(property.product.price);
        LzLogger.info("renderPaymentPropertyInfo voice is :" + voice.name + " 定价 ：" + property.product.price);
        String nowTag = "";
        for (VoiceOperateTag voiceOperateTag : voice.voiceOperateTags) {
            if (voiceOperateTag.tagType == 2) {
                nowTag = voiceOperateTag.tagText;
                break;
            }
        }
        if (StringUtils2.isBlankOrNull(nowTag)) {
            discountView.setVisibility(View.GONE);
        } else {
            discountView.setText(nowTag);
            discountView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks are ignored when no valid voice is set or when they come within 500 ms of the
        // previous one; each early return closes the instrumentation that onClickEventEnter
        // opened.
        if (v.getId() == R.id.tv_pay_now) {
            if (voice == null || voice.voiceId <= 0) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            if (SystemUtils.isFastClickWithin(500)) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            // The click report includes the discount label's current text, which may be empty.
            sendBuyClickEvent();
            if (SystemUtils.isLoginSession()) {
                // The jockey runs payAction. While the button animates after a multi-order
                // payment, a click stops it and opens the gift dialog. Any other logged-in user
                // gets the pay dialog.
                if (SessionDbHolder.getSessionDb().getUid() == voice.jockeyId) {
                    SystemUtils.handleActionJson(activity, payAction);
                } else if (buyButton.isPlaying()) {
                    buyButton.stopAnimation();
                    VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_SEND_CLICK", voice.voiceId);
                    VoiceGiftDialog voiceGiftDialog = new VoiceGiftDialog(activity, voice.voiceId);
                    voiceGiftDialog.show();
                } else {
                    showPayDialog(voice.voiceId);
                }
            } else {
                gotoLogin();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void sendBuyClickEvent() {
        if (voice != null) {
            List<EventParam> eventParams = new ArrayList<>(2);
            eventParams.add(new EventParam("voiceId", voice.voiceId));
            eventParams.add(new EventParam("page", activity.getString(R.string.voice_cobub_page_player)));
            eventParams.add(new EventParam("tagName", discountView.getText().toString()));
            String ext = EventTracker.toJsonString(eventParams);
            EventTracker.reportEvent(activity, "EVENT_VOICE_BUY_BUTTON_CLICK", ext);
        }
    }

    public void gotoLogin() {
        // Request code 4098 is matched in onActivityResult to render the voice again after login.
        routerService.loginEntranceUtilStartActivityForResult(activity, 4098);
    }

    /**
     * With no stored property, voice info is fetched and this method runs again. A property whose
     * type is not 1 shows the new-version tips. Type 1 shows the pay dialog.
     */
    public void showPayDialog(long voiceId) {
        VoicePayProperty property = VoicePayPropertyDao.getInstance().getProperty(voiceId);
        if (property == null) {
            checkVoiceInfo(voiceId);
        } else if (property != null && property.type != 1L) {
            VoiceActionUtil.showVoiceNewsVersionTips(activity);
        } else {
            if (payDialog != null && payDialogHolder != null) {
                if (voiceId != payDialog.getVoiceId()) {
                    payDialog.setVoiceId(voiceId);
                }
            } else {
                payDialog = new LZVoicePayDialog(activity, voiceId, "player");
                payDialogHolder = new CommonDialogBuilder(activity, payDialog);
                payDialog.setPayStateListener(payStateListener);
            }
            payDialogHolder.show();
        }
    }

    /**
     * Closes the pay dialog if it is open (the player moved to another cover).
     */
    public void dismissPayDialog() {
        if (payDialogHolder != null && payDialogHolder.isShowing()) {
            payDialogHolder.dismiss();
        }
    }

    public void stopBuyAnimation() {
        buyButton.stopAnimation();
    }

    /**
     * num is the order count from the payment. Views switch to the buy-again state, and for more
     * than one order the button animates and an exposure event is sent. Example: orderNum 3
     * animates, so the next click opens the gift dialog; orderNum 1 does not.
     */
    private void updateAfterPaid(int num) {
        freeTrialView.setVisibility(View.GONE);
        buyButton.showRankViews();
        discountView.setVisibility(View.GONE);
        buyButton.setCoin(AppResources.getString(R.string.voice_buy_again));
        if (num > 1) {
            buyButton.startAnimation();
            VoiceCobubUtils.postPlayerRelatedEvent("EVENT_VOICE_PLAYER_SEND_EXPOSURE", voice.voiceId);
        }
    }

    /**
     * Only success is handled: playback resumes if it is not playing, then the views switch to the
     * paid state.
     */
    private VoicePayStateListener payStateListener = new VoicePayStateListener() {
        @Override
        public void onStartPay(long voiceId) {

        }

        @Override
        public void onSucceed(long voiceId, int orderNum) {
            if (!PlayListManager.isPlaying()) {
                AudioPlayerManager.getInstance().playOrPause();
            }
            PlayerPayDelegate.this.updateAfterPaid(orderNum);
        }

        @Override
        public void onFailed(long voiceId) {

        }
    };

    /**
     * When the voice-info response carries a cost property, showPayDialog runs again and reads the
     * property from VoicePayPropertyDao once more; any other result ends the flow silently.
     */
    private void checkVoiceInfo(long voiceId) {
        VoiceBusinessScenes.getInstance().requestVoiceInfo(voiceId, 1L)
                .bindActivity(activity, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<ResponseVoiceInfo>>() {

                    @Override
                    public void onSucceed(SceneResult<ResponseVoiceInfo> sceneResult) {
                        if (sceneResult == null || sceneResult.getResponse() == null || !sceneResult.getResponse().hasCostProperty()) {
                            return;
                        }
                        PlayerPayDelegate.this.showPayDialog(voiceId);
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // After the login screen returns, the current voice is rendered again for the
            // logged-in user, whatever the result code.
            case 4098:
                if (voice != null) {
                    setVoice(voice);
                }
                break;
        }
    }

    public void unregisterEvents() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedVoicePaySuccess(VoicePaySuccessEvent paySuccessEvent) {
        // Only events for the voice shown here update the views.
        if (voice != null && paySuccessEvent.voiceId == voice.voiceId) {
            updateAfterPaid(paySuccessEvent.orderNum);
        }
    }
}
