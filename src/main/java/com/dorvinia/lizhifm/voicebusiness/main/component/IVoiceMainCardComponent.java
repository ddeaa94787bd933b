/*
 * Contract for a paged list of home cards. The presenter's loadCardList is told whether the load
 * is a refresh. The view gets setCards for a first page and addCards for later ones, plus calls to
 * end a refresh, flag the last page, show a toast or dismiss a progress dialog.
 */
package com.dorvinia.lizhifm.voicebusiness.main.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeCardDataList;

import java.util.List;

public interface IVoiceMainCardComponent {
    interface View extends ILifecycleListener<FragmentEvent> {
        /**
         * 设置首次数据
         *
         * @param cardList
         */
        void setCards(List<HomeCardDataList> cardList);

        /**
         * 停止刷新
         */
        void stopRefresh();

        /**
         * 设置是否是加载最后一页
         *
         * @param isLastPage
         */
        void setIsLastPage(boolean isLastPage);

        /**
         * 加载更多数据
         *
         * @param cardList
         */
        void addCards(List<HomeCardDataList> cardList);

        /**
         * Returns the view's Context for the presenter to use.
         */
        Context getContent();

        /**
         * show toast message
         *
         * @param message show message
         */
        void showToast(String message);


        void dismissProgressDialog();
    }

    interface Presenter {
        /**
         * 加载card列表数据
         *
         * @param isRefresh 是否刷新数据
         */
        void loadCardList(boolean isRefresh);
    }
}
