/*
 * Shows a three-column grid of recommended playlist cards and opens a playlist's detail screen
 * when a card is clicked. The first getViewInternal call builds the view and loads the cached
 * scene's ids and their playlist cards into playlistMap. Unless the page is refreshing, it then
 * sends a RecommendPlaylistCardScene with those ids, the version time and the interest tags. end
 * applies only the newest scene's successful reply: it replaces the map and the shown items and
 * posts one exposure event per returned card. Every model built by addCard shares the one
 * adapterListener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.common.base.Joiner;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PlaylistCard;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubHotProfileVoicelistVoiceExposure;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistCardStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendPlaylistCardSceneCache;
import com.dorvinia.lizhifm.voicebusiness.player.response.RecommendPlaylistCardResponseParser;
import com.dorvinia.lizhifm.voicebusiness.player.request2.RecommendPlaylistCardScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.PlaylistsDetailsActivity;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.RecommendPlaylistCardProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.RecommendPlaylistCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardModelData;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardSpaceItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RecommendPlaylistModel extends BasePageModel implements ITNetSceneEnd {
    /**
     * These singleton stores are set in getViewInternal and stay null until then, so bindCards and
     * requestPlaylists depend on that call having run.
     */
    private RecommendPlaylistCardSceneCache cardStore;

    private PlaylistCardStorage cardSource;
    private InterestingSelectTagDao cardRecord;

    private RecommendPlaylistCardScene netScene;
    /**
     * Version stamp taken from the cached scene and sent with each request. It is replaced only by
     * a reply that carries one, and is 0 before any of these.
     */
    private long dataVersionTime;

    /**
     * Playlist models keyed by playlist id in insertion order. The keys feed the next request and
     * the values feed the view. A repeated id keeps its first slot but takes the later card.
     */
    private LinkedHashMap<Long, RecommendPlaylistCardModel> playlistMap = new LinkedHashMap<>();
    /**
     * Shared by every card model. A null card, or no fragment from getContext, makes a click do
     * nothing.
     */
    private RecommendPlaylistCardProvider.OnAdapterListener adapterListener = new RecommendPlaylistCardProvider.OnAdapterListener() {
        @Override
        public void onItemClick(PlaylistCard card) {
            if (card != null) {
                PageFragment fragment = RecommendPlaylistModel.this.getContext();
                if (fragment != null) {
                    // Opens the detail screen by playlist id alone; the second argument is passed
                    // as null.
                    fragment.startActivity(
                            PlaylistsDetailsActivity.intentFor(fragment.getContext(), null, card.playlistId));
                }
            }
        }
    };

    private VoiceCardModelData cardModelData;
    private VoiceCardView<RecommendPlaylistCardModel> cardView;
    private RecommendPlaylistCardProvider cardProvider;

    public RecommendPlaylistModel() {
        // The no-argument form passes a null fragment to the base model.
        this(null);
    }

    public RecommendPlaylistModel(PageFragment fragment) {
        super(fragment);
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        super.parse(jsonObject);
        // Besides the base parse, builds the card layout data from the same JSON turned back into
        // a string, with 3 as the first argument; its item count sizes each request.
        cardModelData = VoiceCardModelData.parse(3,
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
        // Order matters here. The view must exist before bindCards calls setItems on it, and the
        // stores must be set before bindCards reads them. The request comes last so that it
        // carries the cached ids and version time.
        initCardView();
        registerNetListener();
        cardStore = RecommendPlaylistCardSceneCache.getInstance();
        cardRecord = InterestingSelectTagDao.getInstance();
        cardSource = PlaylistCardStorage.getInstance();
        bindCards();

        // mContext is read here without a null check, so a fragment must be attached before the
        // first view build.
        if (!mContext.isRefreshing()) {
            requestPlaylists();
        }
        return cardView;
    }

    private void initCardView() {
        // Needs getContext() and its context to be non-null, because both the grid and the builder
        // read them.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext().getContext(), 3);
        cardProvider = new RecommendPlaylistCardProvider();
        cardView = new VoiceCardView.CardViewBuilder<RecommendPlaylistCardModel>(getContext().getContext())
                .registerProvider(RecommendPlaylistCardModel.class, cardProvider)
                .setTitleRes(R.string.podcast_recommend_playlist_card_title)
                .setLayoutManager(gridLayoutManager)
                .setItemDecoration(new VoiceCardSpaceItem(3, 6, false))
                .setCardModelData(cardModelData)
                .build();
    }

    private void bindCards() {
        playlistMap.clear();
        // With no cached scene, the map stays empty and the view is left untouched.
        RecommendPlaylistCardSceneCache.RecommendPlaylistCardSceneData sceneData = cardStore.loadScene();
        if (sceneData != null) {
            dataVersionTime = sceneData.dataVersionTime;
            // The scene's voiceIds field is what gets passed to the playlist card store.
            List<PlaylistCard> cards = cardSource.getPlaylistCards(sceneData.voiceIds);
            for (PlaylistCard card : cards) {
                addCard(card);
            }
            // Shows the cached cards before any network reply arrives.
            cardView.setItems(new ArrayList<RecommendPlaylistCardModel>(playlistMap.values()));
        }
    }

    private void registerNetListener() {
        NetworkState.getNetCore().addNetSceneEndListener(5659, this);
    }

    private void unregisterNetListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(5659, this);
    }

    private void requestPlaylists() {
        if (netScene != null) {
            // Cancels any scene still in flight. Because end ignores every scene except netScene,
            // only the newest reply is applied.
            NetworkState.getNetCore().cancel(netScene);
        }
        // The id list is the map's keys joined with commas, so keys 5 and 8 give "5,8".
        netScene = new RecommendPlaylistCardScene(cardModelData.getItemCount(), dataVersionTime,
                Joiner.on(",").join(playlistMap.keySet()), cardRecord.getTags());
        NetworkState.getNetCore().send(netScene);
    }

    @Override
    public void onModelClicked() {
    }

    private void addCard(PlaylistCard card) {
        // Null cards are skipped, so they are neither shown nor added to the id list.
        if (card != null) {
            RecommendPlaylistCardModel model = new RecommendPlaylistCardModel();
            model.listener = adapterListener;
            model.card = card;
            playlistMap.put(card.playlistId, model);
        }
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Drops results for any other scene reported under the same listener key, including
        // cancelled ones.
        if (scene != netScene) {
            return;
        }
        // A reply changes state only if it passes this check and has rcode 0. Any other outcome
        // leaves the current cards and version time as they are.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            RecommendPlaylistCardScene cardScene = (RecommendPlaylistCardScene) scene;
            LZPodcastBusinessPtlbuf.ResponseRecommendPlaylistCard resp = ((RecommendPlaylistCardResponseParser) cardScene.request.getResponse()).recommendPlaylistCard;
            if (resp.hasRcode()) {
                switch (resp.getRcode()) {
                    case 0:
                        // If the reply omits the version time, the previous one is kept.
                        if (resp.hasDataVersionTime()) {
                            dataVersionTime = resp.getDataVersionTime();
                        }
                        // The reply replaces the whole playlist set instead of merging into it.
                        playlistMap.clear();
                        for (int i = 0; i < resp.getPlaylistCardsList().size(); i++) {
                            PlaylistCard card = new PlaylistCard(resp.getPlaylistCardsList().get(i));
                            addCard(card);

                            // The event carries the playlist id and its index in the reply. When
                            // ids repeat, that index can differ from the card's slot in the map.
                            CobubHotProfileVoicelistVoiceExposure cobubHotProfileVoicelistVoiceExposure = new CobubHotProfileVoicelistVoiceExposure(card.playlistId, i);
                            cobubHotProfileVoicelistVoiceExposure.post();
                        }
                        cardView.setItems(new ArrayList<>(playlistMap.values()));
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
