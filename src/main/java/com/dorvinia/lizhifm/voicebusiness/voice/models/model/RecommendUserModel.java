/*
 * Shows a four-column grid of recommended user cards. A click posts a click event with the card's
 * user id and position, then opens that user's page. The first getViewInternal call builds the
 * view and fills it from the cached scene. Unless the page is refreshing, it then sends a
 * RecommendUserCardScene with the shown user ids, the version time and the interest tags. end
 * applies only the newest scene's successful reply. The card objects go straight to the view while
 * their ids are kept in a separate list, so repeated users are kept rather than merged.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.google.common.base.Joiner;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.RecommendUserCard;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubHotAnchorClick;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubHotAnchorExposure;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendUserCardSceneDao;
import com.dorvinia.lizhifm.voicebusiness.player.response.RecommendUserCardResponseParser;
import com.dorvinia.lizhifm.voicebusiness.player.request2.RecommendUserCardScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.RecommendUserCardProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardModelData;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardSpaceItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RecommendUserModel extends BasePageModel implements ITNetSceneEnd {
    /**
     * These singleton stores are set in getViewInternal and stay null until then, so refreshUsers
     * and requestUsers depend on that call having run.
     */
    private RecommendUserCardSceneDao userStore;
    private RecommendUserCardDao userListStore;
    private InterestingSelectTagDao cardRecord;

    private RecommendUserCardScene netScene;

    private long dataVersionTime;

    /**
     * Ids of the shown cards in display order, rebuilt together with the items; this list is what
     * the next request sends. Because it is a list, a repeated id appears twice.
     */
    private final List<Long> userIds = new LinkedList<>();
    /**
     * The click event is posted before the fragment check, so it fires even when no page can be
     * opened; a null card does nothing.
     */
    private RecommendUserCardProvider.OnAdapterListener adapterListener = new RecommendUserCardProvider.OnAdapterListener() {
        @Override
        public void onItemClick(RecommendUserCard card, int position) {
            if (card != null) {
                CobubHotAnchorClick cobubHotAnchorClick = new CobubHotAnchorClick(card.userid, position);
                cobubHotAnchorClick.post();
                PageFragment fragment = RecommendUserModel.this.getContext();
                if (fragment != null) {
                    RouteLauncher.openPageByLong(fragment.getContext(), card.userid);
                }

            }
        }
    };

    private VoiceCardModelData cardModelData;
    private VoiceCardView<RecommendUserCard> cardView;

    public RecommendUserModel() {
        // The no-argument form passes a null fragment to the base model.
        this(null);
    }

    public RecommendUserModel(PageFragment fragment) {
        super(fragment);
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        super.parse(jsonObject);
        // Besides the base parse, builds the card layout data from the same JSON turned back into
        // a string, with 4 as the first argument; its item count sizes each request.
        cardModelData = VoiceCardModelData.parse(4,
                !(jsonObject instanceof JSONObject) ? jsonObject.toString()
                        : NBSJSONObjectInstrumentation.toString(jsonObject));
    }

    @Override
    public View getViewInternal() {
        if (cardView != null) {
            return cardView;
        }
        // The view is built inline, and the provider receives the click listener directly.
        cardView = new VoiceCardView.CardViewBuilder<RecommendUserCard>(getContext().getContext())
                .registerProvider(RecommendUserCard.class, new RecommendUserCardProvider(adapterListener))
                .setTitleRes(R.string.podcast_recommend_user_card_title)
                .setItemDecoration(new VoiceCardSpaceItem(4, 12, false))
                .setLayoutManager(new GridLayoutManager(getContext().getContext(), 4))
                .setCardModelData(cardModelData)
                .build();
        // The view is built before refreshUsers calls setItems on it, and the stores are set
        // before it reads them. The request comes last so that it carries the cached ids and
        // version time.
        registerNetListener();
        userStore = RecommendUserCardSceneDao.getInstance();
        userListStore = RecommendUserCardDao.getInstance();
        cardRecord = InterestingSelectTagDao.getInstance();
        refreshUsers();

        // mContext is read here without a null check, so a fragment must be attached before the
        // first view build.
        if (!mContext.isRefreshing()) {
            requestUsers();
        }
        return cardView;
    }

    private void refreshUsers() {
        userIds.clear();
        // With no cached cards, userIds stays empty and the view is left untouched.
        RecommendUserCardSceneDao.SceneCards cards = userStore.loadCards();
        if (cards != null) {
            dataVersionTime = cards.dataVersionTime;
            // The cached ids in cards.playlistCards are passed to the user card store. userIds
            // then follows the cards it returns, not that stored list.
            List<RecommendUserCard> userCards = userListStore.queryByUserIds(cards.playlistCards);
            for (RecommendUserCard card : userCards) {
                userIds.add(card.userid);
            }
            cardView.setItems(userCards);
        }
    }

    private void registerNetListener() {
        NetworkState.getNetCore().addNetSceneEndListener(5660, this);
    }

    private void unregisterNetListener() {
        NetworkState.getNetCore().removeNetSceneEndListener(5660, this);
    }

    private void requestUsers() {
        if (netScene != null) {
            // Cancels any scene still in flight. Because end ignores every scene except netScene,
            // only the newest reply is applied.
            NetworkState.getNetCore().cancel(netScene);
        }
        // The shown ids are joined with commas, so ids 3, 3, 10 give "3,3,10".
        netScene = new RecommendUserCardScene(cardModelData.getItemCount(), dataVersionTime,
                Joiner.on(",").join(userIds), cardRecord.getTags());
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
        // leaves the current cards, ids and version time as they are.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            RecommendUserCardScene cardScene = (RecommendUserCardScene) scene;
            LZPodcastBusinessPtlbuf.ResponseRecommendUserCard resp = ((RecommendUserCardResponseParser) cardScene.request.getResponse()).recommendUserCard;
            if (resp.hasRcode()) {
                switch (resp.getRcode()) {
                    case 0:
                        // A reply without a version time resets it to 0 rather than keeping the
                        // old value.
                        dataVersionTime = resp.hasDataVersionTime() ? resp.getDataVersionTime() : 0L;
                        // A fresh list is built for each reply, and userIds is cleared and
                        // refilled in the same loop, so ids and cards stay in step.
                        List<RecommendUserCard> cards = new LinkedList<>();
                        userIds.clear();
                        for (int i = 0; i < resp.getUserCardsList().size(); i++) {
                            RecommendUserCard card = new RecommendUserCard(resp.getUserCardsList().get(i));
                            cards.add(card);
                            userIds.add(card.userid);
                            // The event carries the user id and its index in the reply, which here
                            // is also its position in the grid.
                            CobubHotAnchorExposure cobubHotAnchorExposure = new CobubHotAnchorExposure(card.userid, i);
                            cobubHotAnchorExposure.post();
                        }

                        cardView.setItems(cards);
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
