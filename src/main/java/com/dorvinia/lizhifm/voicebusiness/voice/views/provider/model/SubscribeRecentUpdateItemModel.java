/*
 * Builds rows of per-user update cards and refreshes them from the network. buildItems wraps cards
 * stored in SubscribeUserCardDao as SubscribeUserCardModel rows, and loadCards sends a
 * SubscribeUserUpdateCardScene through the shared net core. The object listens for op 5669 only
 * while a request is outstanding: it registers just before sending and removes itself in end.
 * Clicks on any row go through one shared adapterListener, and setContext must be called first or
 * clicks do nothing.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.SizeHolder;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.SubscribeUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUserUpdateCardsResponseParser;
import com.dorvinia.lizhifm.voicebusiness.player.request2.SubscribeUserUpdateCardScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUserCardProvider;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

public class SubscribeRecentUpdateItemModel implements ITNetSceneEnd, Item {
    /**
     * Callback that lets the host redraw one row after a click; it receives the clicked card's
     * position field.
     */
    public interface IRequestSubscribeRecentUpdateListener {
        void onRrefresh(int position);
    }

    private Context context;
    private IRequestSubscribeRecentUpdateListener listener;
    public SizeHolder cardHolder = new SizeHolder();
    private SubscribeUserUpdateCardScene cardsScene;
    /**
     * Passed unchanged to each new SubscribeUserUpdateCardScene.
     */
    private int sceneType = 6;

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Wraps each stored card in a model wired to the shared adapterListener and drops cards that
     * are null or have no user; five stored cards with one lacking a user give four rows.
     */
    public List<? extends Item> buildItems() {
        List<Item> items = new LinkedList<>();
        List<SubscribeUseUpdaterCard> list = SubscribeUserCardDao.getInstance().loadCurrentUserCards();
        for (SubscribeUseUpdaterCard card : list) {
            SubscribeUserCardModel subscribeUserCardModel = new SubscribeUserCardModel();
            subscribeUserCardModel.card = card;
            subscribeUserCardModel.listener = adapterListener;
            if (card != null && card.user != null) {
                items.add(subscribeUserCardModel);
            }
        }
        return items;
    }

    /**
     * Cancels any request still in flight and removes the listener before adding it again, so
     * repeated calls leave one registration and end matches only the newest scene.
     */
    public void loadCards() {
        if (cardsScene != null) {
            NetworkState.getNetCore().cancel(cardsScene);
        }
        unregisterNetScene();
        registerNetScene();
        cardsScene = new SubscribeUserUpdateCardScene(sceneType);
        NetworkState.getNetCore().send(cardsScene);
    }

    private void registerNetScene() {
        NetworkState.getNetCore().addNetSceneEndListener(5669, this);
    }

    private void unregisterNetScene() {
        NetworkState.getNetCore().removeNetSceneEndListener(5669, this);
    }

    /**
     * Shared by every row from buildItems; it reads context and listener at click time, so both
     * may be set after the rows exist.
     */
    private SubscribeUserCardProvider.OnAdapterListener adapterListener = new SubscribeUserCardProvider.OnAdapterListener() {

        @Override
        public void onItemClick(SubscribeUseUpdaterCard card) {
            if (context == null) {
                return;
            }
            // Sets the clicked flag and time before saving, so the stored record keeps that state
            // for the next buildItems.
            card.isClicked = true;
            card.timestamp = System.currentTimeMillis();
            if (null != listener) {
                listener.onRrefresh(card.position);
            }
            SubscribeUserCardDao.getInstance().save(card);
            if (card == null || card.user == null) {
                return;
            }

            RouteLauncher.openPlayerByExtra(context, new LZPlayerActivityExtra.Builder(17, card.voiceId, 0L, false).build());
            PodcastCobubEventUtil.eventHomePageRecentupdateClick(card.user.userId, card.position, card.voiceId);
        }
    };

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Results for any other scene are ignored, including an older request that loadCards
        // replaced.
        if (scene == cardsScene) {
            unregisterNetScene();
            if ((errType == 0 || errType == 4) && errCode < 246) {
                SubscribeUserUpdateCardsResponseParser response = (SubscribeUserUpdateCardsResponseParser) ((SubscribeUserUpdateCardScene) scene).request.getResponse();
                LZPodcastBusinessPtlbuf.ResponseSubcribeUserUpdateCards responseSubcribeUserUpdateCards = response.subscribeUserUpdateCards;
                if (responseSubcribeUserUpdateCards.hasRcode()) {
                    // stop listening once the cards were delivered successfully
                    switch (responseSubcribeUserUpdateCards.getRcode()) {
                        // The listener was already removed above for every rcode.
                        case 0:
                            unregisterNetScene();
                    }
                }
            }
        }
    }

    public void setListener(IRequestSubscribeRecentUpdateListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        loadCards();
    }
}
