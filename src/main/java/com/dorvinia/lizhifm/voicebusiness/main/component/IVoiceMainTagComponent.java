/*
 * Contract for the card list under a home tag. The presenter loads Items for a HomeTagInfo,
 * optionally from cache, can reload from a position onward, forwards post events with a tag id and
 * action, and looks up a default child tag. The view sets, appends or replaces cards and handles
 * the empty, failed, refresh and last-page states.
 */
package com.dorvinia.lizhifm.voicebusiness.main.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import java.util.List;

import me.drakeet.multitype.Item;

public interface IVoiceMainTagComponent {
    interface View extends ILifecycleListener<FragmentEvent> {
        /**
         * 设置首次加载的数据
         *
         * @param cardList
         */
        void setCards(List<Item> cardList);

        /**
         * 加载更多数据
         *
         * @param cardList
         */
        void addCards(List<Item> cardList);

        /**
         * Pairs with the presenter's loadCardListToReplaceSincePosition, which takes the same
         * position.
         */
        void replaceCardsSincePosition(int position, List<Item> cardList);

        void stopLoadMore();

        void stopRefresh();

        void setIsLastPage(boolean isLastPage);

        Context getContent();


        /**
         * show toast message
         *
         * @param message show message
         */
        void showToast(String message);


        void handleEmpty();

        void handleFailed();

        void initDefaultChildrenTag(boolean isFirstChangeForEnter, long enterTagId);
    }

    interface Presenter {
        /**
         * 加载card列表数据
         *
         * @param tagInfo
         * @param isLoadFromCache
         */
        void loadCardList(HomeTagInfo tagInfo, boolean isLoadFromCache);

        void loadCardListToReplaceSincePosition(HomeTagInfo tagInfo, int position);

        void handlePostEvent(long tagId, String action, Item item);

        void getDefaultChildrenTag(long tagId);
    }
}
