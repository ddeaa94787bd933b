/*
 * Shows a horizontal strip of update cards for users the logged-in account subscribes to, inside a
 * page configured from JSON. The view is built once: cards are loaded from the local card DAO and
 * shown at once, then a network request asks for the current list. On success the strip is rebuilt
 * from the DAO's cards, in the order the response lists users. Scene-end callbacks and EventBus
 * events trigger refreshes, and clicks open the player and save the clicked state through the DAO.
 * parse must run before the view is requested, because building the view and sending the request
 * both read modelData.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.model;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.TimedValueHolder;
import com.dorvinia.lizhifm.common.base.holder.misc.ConfigText;
import com.dorvinia.lizhifm.common.base.holder.misc.TextHolder;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.SubscribeUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUserUpdateCardsResponseParser;
import com.dorvinia.lizhifm.voicebusiness.player.request2.SubscribeUserUpdateCardScene;
import com.dorvinia.lizhifm.voicebusiness.voice.base.util.SubscribeCardSorter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUserCardProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeUserCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribeUserUpdateCardView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardModelData;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.VoiceCardSpaceItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SubscribeUpdateModel extends BasePageModel implements ITNetSceneEnd {

  /**
   * Display models keyed by user id; the LinkedHashMap keeps one model per user in insertion
   * order, which the sorter then reorders.
   */
  private LinkedHashMap<Long, SubscribeUserCardModel> cardsByUserId = new LinkedHashMap<>();
  private SubscribeUserCardDao updateManager;

  private VoiceCardModelData modelData;

  private SubscribeUserUpdateCardView<SubscribeUserCardModel> cardView;

  /**
   * Latest update request; end() ignores any scene that is not this exact instance.
   */
  private SubscribeUserUpdateCardScene updateScene;

  @Override
  public void parse(JSONObject jsonObject) throws JSONException {
    super.parse(jsonObject);
    modelData = VoiceCardModelData.parse(6,
        NBSJSONObjectInstrumentation.toString(jsonObject));
  }

  @Override
  protected View getViewInternal() {
    // The view is cached, so registration, the DAO load and the request run only on the call that
    // builds it; if there was no context then, cardView stays null and the next call tries again.
    if (cardView != null) {
      return cardView;
    }

    initCardView();
    registerListeners();
    // updateManager must be set before refreshItems, which reads it; initCardView runs first so
    // that refreshItems has a view to fill.
    updateManager = SubscribeUserCardDao.getInstance();
    refreshItems();
    // With no context or an inactive one, only the locally stored cards are shown and no request
    // is sent.
    if (mContext == null || mContext.isInactive()) {
      return cardView;
    }

    requestUpdateCards();

    return cardView;
  }

  @Override
  public void onModelClicked() {
    // nothing to do
  }

  @Override
  protected void releaseSelf() {
    // Unregistering first stops scene-end and EventBus callbacks from reaching a model whose
    // context is being cleared; cardView itself is kept.
    unregisterListeners();
    mContext = null;
  }

  private void initCardView() {
    // Without a page context no view is built, and getViewInternal returns null.
    if (getContext() != null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(getContext().getContext());
      layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
      cardView =
          new SubscribeUserUpdateCardView.Builder<SubscribeUserCardModel>(getContext().getContext())
              .setTitleRes(R.string.podcast_subcribe_user_card_title) // set title
              .setItemDecoration(new VoiceCardSpaceItem(3, 6, 0, true)) // 设置空白item
              .setLayoutManager(layoutManager)
              .addProvider(SubscribeUserCardModel.class,
                  new SubscribeUserCardProvider()) //添加数据类型item
              .setModelData(modelData)
              .setContinuePlayListener(continueToPlayListener)
              .build();
    }
  }

  private void refreshItems() {
    // Rebuilds the list only from the DAO, discarding whatever the last network response put in
    // cardsByUserId.
    List<SubscribeUserCardModel> cards = new LinkedList<>();
    cardsByUserId.clear();
    for (SubscribeUseUpdaterCard card : updateManager
        .loadCurrentUserCards()) { // card 页面展示数据组装
      SubscribeUserCardModel model = new SubscribeUserCardModel();
      model.card = card;
      model.listener = cardClickListener;
      // Cards with no user are wrapped but never stored, so they are not shown. A repeated user id
      // keeps its first position in the map but holds the model of the later card. Example: DAO
      // cards for users 7, 9, 7 give two items, 7 (second card) then 9, before sorting.
      if (card != null && card.user != null) {
        cardsByUserId.put(card.user.userId, model);
      }
    }
    cards.addAll(cardsByUserId.values());
    SubscribeCardSorter.sortByUpdateCount(cards);
    if (cardView != null) {
      cardView.setItems(cards);
    }
  }

  private void registerListeners() {
    // Callbacks arrive for every scene with this command id, and end() narrows them to
    // updateScene. EventBus registration is guarded because registering the same subscriber twice
    // throws.
    NetworkState.getNetCore().addNetSceneEndListener(5669, this);
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void unregisterListeners() {
    NetworkState.getNetCore().removeNetSceneEndListener(5669, this);
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  private void requestUpdateCards() {
    // An in-flight request is cancelled first so that only the newest scene can match in end().
    if (updateScene != null) {
      NetworkState.getNetCore().cancel(updateScene);
    }
    // The request size comes from the parsed model data, so modelData must be non-null here.
    updateScene = new SubscribeUserUpdateCardScene(modelData.getItemCount());
    NetworkState.getNetCore().send(updateScene);
  }

  /**
   * 更新关注人的卡片
   */
  @Override
  public void end(int errType, int errCode, String errMsg, NetScene netScene) {
    // Identity check: callbacks for cancelled or other scenes with the same command id are
    // dropped.
    if (netScene != updateScene) {
      return;
    }
    if ((errType == 0 && errCode < 246) || (
        errType == 4 && errCode < 246)) {
      LZPodcastBusinessPtlbuf.ResponseSubcribeUserUpdateCards updateCardsResp =
          ((SubscribeUserUpdateCardsResponseParser) ((SubscribeUserUpdateCardScene) netScene).reqResp
              .getResponse()).subscribeUserUpdateCards;
      // Only rcode 0 changes the strip; a response without rcode, or with any other rcode, leaves
      // the shown items as they were.
      if (updateCardsResp.hasRcode()) {
        switch (updateCardsResp.getRcode()) {
          case 0:
            //请求成功后 用请求过来的数据替换原有的cardsByUserId 元素
            cardsByUserId.clear();
            for (int i = 0; i < updateCardsResp.getSubcribeUserCardsCount(); i++) {

              List<LZModelsPtlbuf.subcribeUserCard> cards = updateCardsResp.getSubcribeUserCardsList();
              if (cards != null && cards.size() > 0) {
                LZModelsPtlbuf.subcribeUserCard updateCard = cards.get(i);
                if (updateCard != null && updateCard.getUser() != null) {
                  long userId = updateCard.getUser().getUserId();
                  // The response only decides which users appear; each card shown is the one
                  // stored in the DAO for that user, so local state such as isClicked survives.
                  // Users with no stored card are skipped.
                  SubscribeUseUpdaterCard updater =
                      SubscribeUserCardDao.getInstance().getCardByUserId(userId);
                  if (updater == null) {
                    continue;
                  }
                  LogUtils.debug("update issue userId=%s,isClick=%s", userId,
                      updater.isClicked);
                  SubscribeUserCardModel cardModel = new SubscribeUserCardModel();
                  cardModel.listener = cardClickListener;
                  cardModel.card = updater;
                  if (updater != null && updater.user != null) {
                    cardsByUserId.put(userId, cardModel);
                  }
                } else {
                  return;
                }
              } else {
                return;
              }
            }
            // Sorted the same way as in refreshItems, so local and network refreshes order cards
            // alike.
            List<SubscribeUserCardModel> cards = new ArrayList<>(cardsByUserId.values());
            SubscribeCardSorter.sortByUpdateCount(cards);
            cardView.setItems(cards);
            break;
        }
      }
    }
  }

  /**
   * Opens the player for a voice picked from the strip and then logs the home-page click event;
   * nothing happens without a page context or a voice.
   */
  SubscribeUserUpdateCardView.IContinToPlayClickListener continueToPlayListener =
      new SubscribeUserUpdateCardView.IContinToPlayClickListener() {
        @Override
        public void onClick(Voice voice) {
          PageFragment context = getContext();
          if (context != null && voice != null) {
            LZPlayerActivityExtra extra =
                new LZPlayerActivityExtra.Builder(0,
                    voice.voiceId, 0,
                    false).imageUrl(voice.imageUrl).title(voice.name)
                    .playListType(0)
                    .build();
            RouteLauncher.openPlayerByExtra(context.getContext(), extra);
            //cobub统计
            PodcastCobubEventUtil.eventHomePageNewsClick(voice.voiceId);
          }
        }
      };

  private SubscribeUserCardProvider.OnAdapterListener cardClickListener =
      new SubscribeUserCardProvider.OnAdapterListener() {
        @Override
        public void onItemClick(SubscribeUseUpdaterCard updater) {
          PageFragment context = getContext();
          if (context != null && updater != null) {
            // The click flag and time are set on the card, its row at updater.position is redrawn,
            // and the card is saved through the DAO, so later DAO reloads in refreshItems and
            // end() show it as clicked.
            updater.isClicked = true;
            updater.timestamp = System.currentTimeMillis();
            cardView.refreshItem(updater.position);
            updateManager.save(updater);
            LogUtils.debug("isClicked %s ",
                updateManager.getCardByUserId(updater.user.userId).isClicked);
            long hostId = 0;
            if (updater.user != null) {
              hostId = updater.user.userId;
            }
            LZPlayerActivityExtra extra =
                new LZPlayerActivityExtra.Builder(17,
                    updater.voiceId, 0,
                    false).distUserId(hostId)
                    .build();
            RouteLauncher.openPlayerByExtra(context.getContext(), extra);
            //Cobub统计
            PodcastCobubEventUtil.eventHomePageRecentupdateClick(updater.user.userId,
                updater.position, updater.voiceId);
          }
        }
      };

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
  public boolean isShow() {
    // The strip is shown only while the session database reports a logged-in user.
    return SessionDbHolder.getSessionDb().isLoggedIn();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRefresh(TimedValueHolder valueHolder) {
    // EventBus delivers this on the main thread, which refreshItems needs because it sets items on
    // the view; events whose flag is true are ignored.
    if (!valueHolder.flag) {
      refreshItems();
    }
  }

  public void showCards() {
    if (cardView != null) {
      cardView.onScrollIdle();
    }
  }

  public void exposeCards() {
    if (cardView != null) {
      cardView.clearExposedVoices();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVoiceUserCardVisibilityEvent(ConfigText event) {
    // ConfigText.defaultEnabled is a static flag. The first matching event clears it and calls
    // showCards, so later events with the same text do nothing until the flag is set true again.
    if (event.getText().equals("check_sub_update_visible")) {
      if (ConfigText.defaultEnabled) {
        ConfigText.defaultEnabled = false;
        showCards();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onVoiceUserCardExpoureEvent(TextHolder event) {
    if (event.getText().equals("check_sub_update_exposure")) {
      exposeCards();
    }
  }
}
