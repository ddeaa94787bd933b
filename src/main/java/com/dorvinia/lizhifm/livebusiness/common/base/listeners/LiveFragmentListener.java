package com.dorvinia.lizhifm.livebusiness.common.base.listeners;

import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;

public interface LiveFragmentListener {
    void exitRoom();
    void miniRoom();
    void onLiveFragmentShouldHide();
    void onLiveFragmentSubscribeBtnDidPress(int subscribeBtnFrom, boolean shouldRefreshCurrent, boolean isSpecialBtn, boolean isSubscribe, boolean needCheckAccount);
    void setPresenter(LiveDataComponent.ILiveDataPresenter presenter);
    void setRoomWidgetArea(int mWidgetLeft, int mWidgetRight, int mWidgetTop, int mWidgetBottom);
    void shouldSaveRecommendData();
}
