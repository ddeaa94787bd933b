/*
 * Loads two independent lists for the my-stations screen and reports them to a
 * MineStationContract.View. loadMyStation sends the logged-in user's id, the station ids clicked
 * since the last successful load, and a cursor. On success it shows the group, clears the stored
 * clicks and posts an EventBus event saying whether the list was empty. loadHitPost pages through
 * hot-station covers with its own cursor and reports through showHitPost or toasts. Each cursor
 * lives in a field that only its own method's code-0 replies update.
 */
package com.dorvinia.lizhifm.station.mainvenue.presenters;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.mainvenue.events.MineStationEmptyEvent;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.MineStationGroup;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;
import com.dorvinia.lizhifm.station.mainvenue.request.MineStationScene;
import com.dorvinia.lizhifm.station.mainvenue.storage.MainvenueStorage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineStationPresenter implements MineStationContract.Presenter {

  private MineStationContract.View view;

  /**
   * Cursor for loadMyStation. Every code-0 reply replaces it, and it is set to empty when that
   * reply has none.
   */
  private String mineStationPerformanceId = "";
  /**
   * Cursor for loadHitPost, replaced only when a code-0 reply carries at least one card.
   */
  private String hitPostPerformanceId = "";

  public MineStationPresenter(MineStationContract.View view) {
    this.view = view;
    view.setPresenter(this);
  }

  /**
   * 我的电台数据
   */
  @Override
  public void loadMyStation() {
    //1、获取本地被点击过的id
    List<String> localClickedIds = MainvenueStorage.getClickRecordList();
    //1、获取userId
    long userId = SessionDbHolder.getSessionDb().getUid();
    // A uid of 0 stops here before any request, leaving the stored click records in place for a
    // later call.
    if (userId == 0) {
      return;
    }
    //2、请求
    StationScene.getInstance().getMineStations(userId, localClickedIds,
        MineStationScene.MODE_DEFAULT, mineStationPerformanceId)
        .bindFragment(view, FragmentEvent.DESTROY_VIEW)
        .execute()
        .subscribe(
            new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseMineLizhiStation>>() {
              @Override
              public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseMineLizhiStation> sceneResult) {
                LZPodcastBusinessPtlbuf.ResponseMineLizhiStation response = sceneResult.getResponse();
                if (response.hasRcode()) {
                  if (response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                  }
                  switch (response.getRcode()) {
                    case 0:
                      // getStationCardsCount is never negative, so cards is the reply's list,
                      // possibly empty.
                      List<LZModelsPtlbuf.mineStationCard> cards = response.getStationCardsCount() >= 0
                          ? response.getStationCardsList()
                          : null;
                      mineStationPerformanceId =
                          response.hasPerformanceId() ? response.getPerformanceId() : "";
                      // The group is shown even when the list is empty; emptiness is signalled
                      // separately through the event posted below.
                      view.showMyStation(
                          new MineStationGroup(mineStationPerformanceId,
                              MineStationGroup.fromMineStations(cards)));
                      //3、缓存中的清除点击的记录
                      MainvenueStorage.clearClickRecord();
                      // Stored clicks are cleared only after a code-0 reply, so failed or
                      // other-code replies keep them for the next request. A non-empty list posts
                      // ValueHolder(6); an empty one posts MineStationEmptyEvent.
                      if (!ListUtils.isEmpty(cards)) {
                        EventBus.getDefault().post(new ValueHolder(6));
                      } else {
                        EventBus.getDefault().post(new MineStationEmptyEvent());
                      }
                      break;
                  }
                }
              }
            });
  }


  /**
   * pageType and the current cursor go straight to searchPosts. shouldToast only controls the
   * success toast, and transport failures get only SceneObserver's own onFailed handling.
   */
  @Override
  public void loadHitPost(boolean shouldToast, int pageType) {
    //2、请求
    StationScene.getInstance().searchPosts(hitPostPerformanceId, pageType)
        .bindFragment(view, FragmentEvent.DESTROY_VIEW)
        .execute()
        .subscribe(
            new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseHitPostList>>() {
              @Override
              public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseHitPostList> sceneResult) {
                LZPodcastBusinessPtlbuf.ResponseHitPostList response = sceneResult.getResponse();
                if (response.hasRcode()) {
                  if (response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                  }
                  switch (response.getRcode()) {
                    case 0:
                      //1、数据的更新
                      List<LZModelsPtlbuf.recommendPostCard> cards = response.getPostCardsCount() > 0
                          ? response.getPostCardsList()
                          : null;
                      // Unlike the station lists, a zero count yields null here. A code-0 reply
                      // with no cards therefore shows the no-update toast and keeps the old
                      // cursor.
                      if (cards == null) {
                        //1、提示没有数据可以下拉是否更新
                        view.showToast(AppContext.getContext()
                            .getString(R.string.station_main_venue_dont_have_update_data));
                      } else {
                        //1、更新 获取新的 performanceId
                        hitPostPerformanceId =
                            response.hasPerformanceId() ? response.getPerformanceId() : "";

                        //2、更新成功的数据
                        view.showHitPost(
                            new PostGroup(hitPostPerformanceId, response.hasIsLastPage() ? response.getIsLastPage() : 0,
                                PostGroup.fromPostCards(cards)));
                        // The cover group carries isLastPage, 0 when the reply omits it, and is
                        // shown before this optional success toast.
                        if (shouldToast) { //是否提示刷新相关的数据
                          view.showToast(AppContext.getContext()
                              .getString(R.string.station_main_venue_update_success));
                        }
                      }
                      break;
                    // Code 2 shows the same no-update toast as an empty code-0 reply; other codes
                    // do nothing beyond the prompt.
                    case 2:
                      //1、提示没有数据可以下拉是否更新
                      view.showToast(AppContext.getContext()
                          .getString(R.string.station_main_venue_dont_have_update_data));
                      break;
                  }
                }
              }
            });


  }


}
