/*
 * Shows a three-column grid of podcast voice cards and keeps it current. The first getViewInternal
 * call builds the card view and fills it from the local cache, using the stored scene's voice ids
 * and their cards. Unless the page is refreshing, it then sends a QualityVoiceCardScene carrying
 * those ids, the cached data version time and the interest tags. The network core reports the
 * finished scene to end, which replaces the map and the shown items with the returned cards and
 * posts one exposure event per card. cardMap and dataVersionTime are shared by the cached load,
 * the outgoing request and the response handler.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.common.base.Joiner;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PodcastVoiceCard;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubValueVoicelistRcmdExposure;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PodcastVoiceCardCache;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.QualityVoiceCardSceneCache;
import com.dorvinia.lizhifm.voicebusiness.player.response.QualityVoiceCardResponseParser;
import com.dorvinia.lizhifm.voicebusiness.player.request2.QualityVoiceCardScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceCardProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardModelData;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardSpaceItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class QualityVoiceCardModel extends BasePageModel implements ITNetSceneEnd {
    /**
     * These singleton stores are set in getViewInternal and stay null until then, so bindCards and
     * requestCards depend on that call having run.
     */
    private QualityVoiceCardSceneCache cardStore;
    private com.dorvinia.lizhifm.voicebusiness.common.models.cache.PodcastVoiceCardCache cardSource;
    private InterestingSelectTagDao cardRecord;

    private QualityVoiceCardScene netScene;

    /**
     * Version stamp of the shown data. It is read from the cached scene, sent with each request,
     * and overwritten only by a reply that carries one; it is 0 before any of these.
     */
    private long dataVersionTime;

    /**
     * Card models keyed by voice id in insertion order. The keys become the id list of the next
     * request and the values become the shown items. A repeated id replaces the model but keeps
     * its first position, so ids 7, 9, 7 show two cards in the order 7, 9.
     */
    private LinkedHashMap<Long, PodcastVoiceCardModel> cardMap = new LinkedHashMap<>();
    private PodcastVoiceCardProvider.OnAdapterListener adapterListener;

    private VoiceCardModelData cardModelData;
    private VoiceCardView<PodcastVoiceCardModel> cardView;
    private PodcastVoiceCardProvider cardProvider;

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        super.parse(jsonObject);
        // Besides the base parse, builds the card layout data from the same JSON turned back into
        // a string, with 6 as the first argument; requestCards later reads its item count.
        cardModelData = VoiceCardModelData.parse(6,
                !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                        : NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    @Override
    public View getViewInternal() {
        // Later calls reuse the built view, so the stores, the listener and the first request are
        // set up only once per built view.
        if (cardView != null) {
            return cardView;
        }
        // Order matters here. The view must exist before bindCards hands it items, and the stores
        // must be set before bindCards reads them. The request comes last so that it sends the ids
        // and version time loaded from the cache.
        initCardView();
        registerNetListener();
        cardStore = QualityVoiceCardSceneCache.getInstance();
        cardRecord = InterestingSelectTagDao.getInstance();
        cardSource = PodcastVoiceCardCache.getInstance();
        bindCards();

        // No request is sent while the page is already refreshing; the cached cards stay on
        // screen.
        if (mContext != null && !mContext.isRefreshing()) {
            requestCards();
        }
        return cardView;
    }

    private void initCardView() {
        cardProvider = new PodcastVoiceCardProvider();
        // Without a fragment or its context, no view is built and cardView stays null, which is
        // why bindCards checks it.
        if (getContext() == null) {
            return;
        }
        if (getContext().getContext() == null) {
            return;
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext().getContext(), 3);

        cardView = new VoiceCardView.CardViewBuilder<PodcastVoiceCardModel>(getContext().getContext())
                .registerProvider(PodcastVoiceCardModel.class, cardProvider)
                .setLayoutManager(gridLayoutManager)
                .setTitleRes(R.string.podcast_quality_voice_card_title)
                .setCardModelData(cardModelData)
                .setItemDecoration(new VoiceCardSpaceItem(3, 6, false))
                .build();
    }

    private void bindCards() {
        cardMap.clear();
        // With no cached scene, the map stays empty and the view is left untouched.
        QualityVoiceCardSceneCache.QualityVoiceCardSceneData sceneData = cardStore.loadScene();
        if (sceneData != null) {
            dataVersionTime = sceneData.dataVersionTime;
            // The returned card list, not the scene's id list, decides which models are built.
            List<PodcastVoiceCard> cards = cardSource.queryByVoiceIds(sceneData.voiceIds);
            for (PodcastVoiceCard card : cards) {
                PodcastVoiceCardModel model = new PodcastVoiceCardModel();
                model.listener = adapterListener;
                model.card = card;
                cardMap.put(card.voiceId, model);
            }
            if (cardView != null) {
                cardView.setItems(new ArrayList<PodcastVoiceCardModel>(cardMap.values()));
            }
        }
    }

    private void registerNetListener() {
        NetworkState.getNetCore().addNetSceneEndListener(5658, this);
    }

    private void unregisterNetListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(5658, this);
    }

    private void requestCards() {
        if (netScene != null) {
            // Cancels any scene still in flight. Because end ignores every scene except netScene,
            // only the newest reply is applied.
            NetworkState.getNetCore().cancel(netScene);
        }
        // The id list is the map's keys joined with commas, so keys 11 and 42 give "11,42".
        netScene = new QualityVoiceCardScene(cardModelData.getItemCount(), dataVersionTime, Joiner.on(",").join(cardMap.keySet()), cardRecord.getTags());
        NetworkState.getNetCore().send(netScene);
    }

    @Override
    public void onModelClicked() {
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Drops results for any other scene reported under the same listener key, including
        // cancelled ones.
        if (scene != netScene) {
            return;
        }
        // A reply changes state only if it passes this check and has rcode 0. Any other outcome
        // keeps the current cards and version time.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            QualityVoiceCardScene cardScene = (QualityVoiceCardScene) scene;
            LZPodcastBusinessPtlbuf.ResponseQualityVoiceCard resp = ((QualityVoiceCardResponseParser) cardScene.request.getResponse()).qualityVoiceCard;
            if (resp.hasRcode()) {
                switch (resp.getRcode()) {
                    case 0:
                        // If the reply omits the version time, the previous one is kept.
                        if (resp.hasDataVersionTime()) {
                            dataVersionTime = resp.getDataVersionTime();
                        }
                        // The reply replaces the whole card set instead of merging into it.
                        cardMap.clear();
                        for (int i = 0; i < resp.getVoiceCardsList().size(); i++) {
                            PodcastVoiceCard card = new PodcastVoiceCard(resp.getVoiceCardsList().get(i));
                            PodcastVoiceCardModel model = new PodcastVoiceCardModel();
                            model.listener = adapterListener;
                            model.card = card;
                            cardMap.put(card.voiceId, model);
                            //节目推荐列表 曝光点
                            CobubValueVoicelistRcmdExposure cobubValueVoicelistRcmdExposure = new CobubValueVoicelistRcmdExposure(card.voiceId, i);
                            cobubValueVoicelistRcmdExposure.post();
                        }
                        cardView.setItems(new ArrayList<PodcastVoiceCardModel>(cardMap.values()));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void setContentListeners(PageFragment pageFragment) {

    }

    @Override
    protected void releaseSelf() {
        // Removes the listener under the same key it was added with, so end is no longer called
        // for this model.
        unregisterNetListener();
        mContext = null;
    }

    /**
     * All four margins are zero.
     */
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
}
