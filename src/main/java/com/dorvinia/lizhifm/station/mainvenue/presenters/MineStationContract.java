/*
 * Contract between the my-stations screen and its presenter: the presenter loads the user's own
 * stations and a pageable list of hot-station covers, and the view shows each as a group and
 * displays toast messages the presenter takes from string resources.
 */
package com.dorvinia.lizhifm.station.mainvenue.presenters;

import com.dorvinia.lizhifm.station.common.presenters.BasePresenter;
import com.dorvinia.lizhifm.station.common.presenters.Baseview;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.MineStationGroup;
import com.dorvinia.lizhifm.station.mainvenue.models.beans.PostGroup;

public interface MineStationContract {

  interface View extends Baseview<Presenter> {

    /**
     * 首页电台数据的返回
     *
     * @param mineStationGroup
     */
    void showMyStation(MineStationGroup mineStationGroup);


    /**
     * 显示热门电台的封面
     *
     * @param postGroup
     */
    void showHitPost(PostGroup postGroup);


    /**
     * 提示信息
     */

    void showToast(String msg);

  }

  interface Presenter extends BasePresenter {

    /**
     * 加载我的电台
     */
    void loadMyStation();

    /**
     * 加载热门的封面
     */
    void loadHitPost(boolean shouldToast, int pageType);
  }
}
