/*
 * Page module that shows one voice lab card and opens the card's action on tap. When its view is
 * first built, it fills the card from VoiceLabCardCache and listens for network scene 5670. Unless
 * the page reads only from cache, it also sends a VoiceLabCardsScene, and a successful response
 * replaces the card through refreshView. Exposure checks arrive as EventBus TextHolder events, and
 * only the most recently created model stays registered on EventBus. releaseSelf undoes these
 * registrations and drops the model from the static list.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceLabCard;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.ILiveImageLoaderBuilderService;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.GeneralColorBarTitleView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.TextHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoiceLabCardsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.VoiceLabCardCache;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardModelData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VoiceLabCardModel extends BasePageModel implements NotificationObserver, ITNetSceneEnd {
    private View rootView;
    /**
     * Layout data parsed from the page JSON. Only its top margin is read here, to style the title.
     */
    private VoiceCardModelData cardData;
    /**
     * Every constructed model is added here and removed again in releaseSelf.
     */
    private static List<VoiceLabCardModel> labCardModels = new ArrayList<>();
    @BindView(R.id.voice_lab_view_title)
    GeneralColorBarTitleView mViewTitle;
    @BindView(R.id.voice_lab_iv_cover)
    ImageView ivCover;
    @BindView(R.id.voice_lab_tv_desc)
    TextView tvDesc;
    @BindView(R.id.voice_lab_tv_cover_name)
    EmojiTextView tvCoverName;
    @BindView(R.id.voice_lab_tv_play_count)
    TextView tvPlayCount;
    @BindView(R.id.voice_lab_tv_land_count)
    TextView tvLandCount;
    @BindView(R.id.voice_lab_tv_user_name)
    EmojiTextView tvUserName;

    /**
     * Number of cards to ask for, taken from the page JSON's itemCount. It is 0 when absent.
     */
    private int itemCount;
    /**
     * The request currently in flight. end ignores results from any other scene.
     */
    private VoiceLabCardsScene cardScene;
    /**
     * The card last passed to refreshView; the click handler acts on this card.
     */
    private VoiceLabCard displayedCard;


    public VoiceLabCardModel() {
        this(null);
    }

    /**
     * The loop runs after this model is added, so this model is also unregistered before it
     * registers itself again.
     */
    public VoiceLabCardModel(PageFragment context) {
        super(context);
        labCardModels.add(this);
        // only the most recently created model keeps receiving events
        for (int i = 0; i < labCardModels.size(); i++) {
            EventBus.getDefault().unregister(labCardModels.get(i));
        }
        EventBus.getDefault().register(this);
    }

    @Override
    protected void setContentListeners(PageFragment context) {

    }


    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        super.parse(jsonObject);
        cardData = VoiceCardModelData.parse(1, jsonObject.toString());
        this.itemCount = jsonObject.optInt("itemCount");
    }

    @Override
    public View getViewInternal() {
        if (rootView != null) {
            return rootView;
        }
        inflateView();
        registerListeners();
        bindCardClick();
        if (!mContext.isOnlyReadOnCache()) {
            requestCards();
        }
        return rootView;
    }

    private void updateTitleStyle() {
        if (cardData != null) {
            // The coloured block above the title shows only when the parsed top margin is
            // non-zero.
            mViewTitle.setShowTopColorBlock(cardData.getMarginTop() != 0);
        }
    }

    private void inflateView() {
        // ButterKnife.bind fills the @BindView fields through VoiceLabCardModel_ViewBinding, so
        // mViewTitle and the other views are usable only after this call.
        rootView = LayoutInflater.from(mContext.getContext()).inflate(R.layout.view_voice_lab_card, null);
        ButterKnife.bind(this, rootView);
        mViewTitle.setShowMore(false);
        updateTitleStyle();
    }

    /**
     * With no cached cards the card is hidden. refreshView makes it visible again when a later
     * response carries a card.
     */
    private void bindCardClick() {
        List<VoiceLabCard> cards = VoiceLabCardCache.getVoiceLabCards();
        if (cards.isEmpty()) {
            rootView.setVisibility(View.GONE);
        } else {
            refreshView(cards.get(0));
        }
            // The click listener is set even when the card is hidden, so a card shown later by
            // refreshView is clickable.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v,this);
                    // Uses the card last shown by refreshView, cached or from a network response.
                    VoiceLabCard cardInfo = displayedCard;
                    // For a card with no action, a tap does nothing beyond the instrumentation
                    // calls.
                    if (TextUtils.isEmpty(cardInfo.action)) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // Any playing live stream is destroyed and the audio player is stopped before
                    // the action runs. isPlay answers through a callback, which may run after the
                    // code below it.
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().isPlay(new BaseCallback() {
                        @Override
                        public void onResponse(Object response) {
                            handleIsPlay((Boolean) response);
                        }

                        public void handleIsPlay(Boolean isPlay) {
                            if (isPlay) {
                                ServiceLocator.LiveServices.livePlayer.getLiveEngine()
                                        .destroyLivePlayer(true);
                            }
                        }
                    });
                    AudioPlayerManager.getInstance().stop(true);
                    PodcastCobubEventUtil.eventHomePageLabClick(cardInfo.reportData);

                    // The action is stored as a JSON string. A malformed string is logged, and the
                    // tap has no further effect.
                    try {
                        Action action = Action.parseJson(new JSONObject(cardInfo.action), "");
                        ServiceLocator.HostServices.actionService
                                .action(action, mContext.getContext());
                    } catch (JSONException exception) {
                        LogUtils.error(exception);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
    }

    private void refreshView(VoiceLabCard cardInfo) {
        LogUtils.debug("refreshView title=%s,action=%s,coverDesc=%s,coverUrl=%s,subTitle=%s", cardInfo.title, cardInfo.action, cardInfo.coverDesc, cardInfo.coverUrl, cardInfo.subTitle);
        // The cover is loaded as a circle into ivCover. The text fields are filled, and then
        // displayedCard is updated.
        ILiveImageLoaderBuilderService imageLoader = ServiceLocator.HostServices.liveImageLoader.with();
        imageLoader.load(cardInfo.coverUrl);
        imageLoader.circle();
        imageLoader.into(ivCover);
        tvDesc.setText(cardInfo.coverDesc);
        tvCoverName.setEmojiText(cardInfo.title);
        tvPlayCount.setText(cardInfo.playCount);
        tvLandCount.setText(cardInfo.laudCount);
        tvUserName.setEmojiText(cardInfo.subTitle);
        displayedCard = cardInfo;
        rootView.setVisibility(View.VISIBLE);
    }

    private void registerListeners() {
        // Both registrations are removed again in unregisterListeners, which releaseSelf calls.
        NetworkState.getNetCore().addNetSceneEndListener(5670, this);
        NotificationCenter.getInstance().addObserver("check_voice_lab_visible", this);
    }

    private void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(5670, this);
        NotificationCenter.getInstance().removeObserver("check_voice_lab_visible", this);
    }

    /**
     * Cancelling the earlier scene and replacing cardScene means end acts only on the newest
     * request. The cached performance id is sent along with the item count.
     */
    private void requestCards() {
        if (cardScene != null) {
            NetworkState.getNetCore().cancel(cardScene);
        }
        cardScene = new VoiceLabCardsScene(VoiceLabCardCache.getPerformanceId(), this.itemCount);
        NetworkState.getNetCore().send(cardScene);
    }

    @Override
    public void onModelClicked() {
    }

    @Override
    protected void releaseSelf() {
        // Undoes what the constructor and getViewInternal registered, so the model receives no
        // further network, notification or EventBus callbacks.
        this.mContext = null;
        unregisterListeners();
        EventBus.getDefault().unregister(this);
        labCardModels.remove(this);
    }

    @Override
    public int getMarginLeft() {
        return 0;
    }

    @Override
    public int getMarginRight() {
        return 0;
    }

    @Override
    public int getMarginTop() {
        return 0;
    }

    @Override
    public int getMarginBottom() {
        return 0;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("end");
        // Acts only on the current request, and only when error type is 0 or 4 and error code is
        // below 246. Any prompt in the response is shown as a long toast. Only the first card is
        // displayed, and an empty list leaves the current card in place.
        if (scene != null && scene == cardScene && (errType == 0 || errType == 4) && errCode < 246 && scene instanceof VoiceLabCardsScene) {
            VoiceLabCardsScene voiceLabCardsScene = (VoiceLabCardsScene) scene;
            LZPodcastBusinessPtlbuf.ResponseVoiceLabCards respone = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoiceLabCardsScene) voiceLabCardsScene.reqResp.getResponse()).pbResponse;
            LogUtils.debug("onSucceed rCode=%s", respone.getRcode());
            if (respone.hasPrompt()) {
                ToastUtils.showLongToast(AppContext.getContext(), respone.getPrompt().getMsg());
            }
            if (respone.getVoiceLabCardsCount() > 0) {
                VoiceLabCard cardInfo = new VoiceLabCard(respone.getVoiceLabCards(0));
                LogUtils.debug("onSucceed title=%s", cardInfo.title);
                refreshView(cardInfo);
            }
        }
    }


    @Override
    public void onNotify(String type, Object data) {

    }

    @Override
    public Context getObserverContext() {
        // Requires the view to be built, because rootView is null before getViewInternal runs.
        return rootView.getContext();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceLabCardEvent(TextHolder textHolder) {
        if (textHolder.getText().equals("check_voice_lab_visible")) {
            checkExposure();
        }
    }

    /**
     * True once the card has been reported during the current visible stretch.
     */
    private boolean exposed = false;

    /**
     * Reports exposure once per period of visibility, using the first cached card. A visible check
     * reports and sets exposed, and further visible checks do nothing. A hidden check resets
     * exposed, so the next visible check reports again. With no cached cards, nothing is reported
     * and exposed keeps its value.
     */
    public void checkExposure() {
        if (DensityUtils2.isViewVisible(rootView)) {
            List<VoiceLabCard> cards = VoiceLabCardCache.getVoiceLabCards();
            if (!cards.isEmpty()) {
                VoiceLabCard cardInfo = cards.get(0);
                if (!exposed) {
                    PodcastCobubEventUtil.eventHomePageLabExposure(cardInfo.reportData);
                }
                exposed = true;
            }
        } else {
            exposed = false;
        }
    }

}
