/*
 * Callbacks from the live fragment to its host: leave or minimise the room, hide, subscribe,
 * report the widget's bounds and save recommend data.
 */
package com.dorvinia.lizhifm.livebusiness.common.base.listeners;


public interface LiveFragmentListener {
    void exitRoom();
    void miniRoom();
    void onLiveFragmentShouldHide();
    void onLiveFragmentSubscribeBtnDidPress(int subscribeBtnFrom, boolean shouldRefreshCurrent, boolean isSpecialBtn, boolean isSubscribe, boolean needCheckAccount);
    void setRoomWidgetArea(int mWidgetLeft, int mWidgetRight, int mWidgetTop, int mWidgetBottom);
    void shouldSaveRecommendData();
}
