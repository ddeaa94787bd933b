/*
 * Loads the hot-station list page by page and drives a MainvenueContract.View with the result.
 * loadHitStation maps the caller's status to a first-page or next-page request and sends it with
 * the performanceId cursor kept from the last successful reply. The observer then turns the reply
 * code into view calls: a station group, the empty view, an error, or the end of paging. The
 * cursor and the current status live in fields that both the calls and the asynchronous callbacks
 * share.
 */
package com.dorvinia.lizhifm.station.mainvenue.presenters;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.common.constant.StationConstants;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.StationGroup;
import com.dorvinia.lizhifm.station.mainvenue.request.HitStationScene;

import java.util.List;

public class MainvenuePresenter implements MainvenueContract.Presenter {

  private MainvenueContract.View view;

  /**
   * Status of the latest loadHitStation call. Callbacks read this field when the reply arrives, so
   * an earlier request answered after a newer call sees the newer status.
   */
  private int currentType = StationConstants.STATE_ONE;
  /**
   * Paging cursor sent with every request, first-page ones included. It is replaced when a code-0
   * reply is shown, and set to empty when that reply carries none.
   */
  private String performanceId = "";

  public MainvenuePresenter(MainvenueContract.View view) {
    this.view = view;
    // Registers this presenter back on the view, so the view must be non-null here.
    view.setPresenter(this);
  }


  /**
   * 加载热门电台列表
   */
  @Override
  public void loadHitStation(int currentStatus) {
    view.hideEmtyView();
    currentType = currentStatus;
    // STATE_ONE or STATE_TWO requests the first page; any other status, for example STATE_THREE,
    // requests the next page.
    int pageType =
        currentStatus == StationConstants.STATE_TWO || currentStatus == StationConstants.STATE_ONE
            ? HitStationScene.PAGE_FIRST
            : HitStationScene.PAGE_NEXT; //默认为1
    StationScene.getInstance().searchStations(performanceId, pageType)
        .bindFragment(view, FragmentEvent.DESTROY_VIEW)
        .execute()
        .subscribe(
            new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseHitStationList>>() {
              @Override
              public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseHitStationList> sceneResult) {
                LZPodcastBusinessPtlbuf.ResponseHitStationList response = sceneResult.getResponse();
                // Replies without a code are ignored entirely. A prompt in the reply is shown
                // before the code is examined, whatever the code is.
                if (response.hasRcode()) {
                  if (response.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(response.getPrompt());
                  }
                  switch (response.getRcode()) {
                    case 0:
                      List<LZModelsPtlbuf.recommendStationCard> cards = response.getStationCardsCount() >= 0
                          ? response.getStationCardsList()
                          : null;
                      // An empty list shows the empty view, except under STATE_THREE. There the
                      // empty group is still passed to showHitStation and the cursor is updated.
                      if (cards.isEmpty() && currentType != StationConstants.STATE_THREE) { //除第三次有下拉加载
                        view.showEmptyView();
                      } else {
                        //2、获取新的performanceId
                        performanceId =
                            response.hasPerformanceId() ? response.getPerformanceId() : "";
                        //3、回调显示
                        StationGroup group = new StationGroup(performanceId,
                            StationGroup.fromStations(cards));
                        view.showHitStation(group, currentType);
                        //4、回调最后一页
                        if (response.hasIsLastPage() && response.getIsLastPage() == 1) {
                          view.noLoadMoreData();
                        }
                      }
                      break;
                    // Code 1 only acts while paging under STATE_THREE; for other statuses it
                    // changes nothing, and any code other than 0 or 1 is ignored.
                    case 1:
                      //翻页时没有更多数据
                      if (currentType == StationConstants.STATE_THREE) {
                        view.noLoadMoreData();
                      }
                      break;
                  }
                }
              }

              @Override
              public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                // A transport failure shows the empty view for the first-page statuses, but the
                // error view under STATE_THREE.
                if (currentType != StationConstants.STATE_THREE) {
                  view.showEmptyView();
                } else {
                  view.showError();
                }
              }
            });
  }
}
