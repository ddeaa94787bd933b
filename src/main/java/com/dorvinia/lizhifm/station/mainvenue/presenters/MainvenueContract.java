/*
 * Contract between the hot-station list screen and its presenter: the view receives a StationGroup
 * with the status it was requested under, and is told to show or hide the empty view, show an
 * error, or stop load-more.
 */
package com.dorvinia.lizhifm.station.mainvenue.presenters;

import com.dorvinia.lizhifm.station.common.presenters.BasePresenter;
import com.dorvinia.lizhifm.station.common.presenters.Baseview;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.StationGroup;

public interface MainvenueContract {

  interface View extends Baseview<Presenter> {

    /**
     * 首页电台数据的返回
     *
     * @param stationGroup
     */
    void showHitStation(StationGroup stationGroup, int currentStatus);

    /**
     * 无内容显示
     */
    void showEmptyView();


    /**
     * 错误页面的显示
     */
    void showError();


    /**
     * 隐藏empty view
     */

    void hideEmtyView();

    /**
     * 没有更多数据
     */
    void noLoadMoreData();
  }

  interface Presenter extends BasePresenter {

    void loadHitStation(int currentStatus);
  }
}
