/*
 * Contract between a rank-list screen and its presenter. The presenter's only call loads one page
 * of one rank type. The view receives the results through the list, paging, refresh, failure,
 * empty and toast callbacks, and also receives fragment lifecycle events.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.components;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.JockeyRankItem;

import java.util.ArrayList;

public interface IStarRankListComponent {
  interface View extends ILifecycleListener<FragmentEvent> {
    void setRankList(ArrayList<JockeyRankItem> items);

    void addRankList(ArrayList<JockeyRankItem> items);

    void setIsLastPage(boolean isLastPage);

    void stopRefresh();

    void handleFailed();

    void handleEmpty();

    void showToast(String message);
  }

  interface Presenter {
    void loadRankList(int rankType, int page);
  }
}
