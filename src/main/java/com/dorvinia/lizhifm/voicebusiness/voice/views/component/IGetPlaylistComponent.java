/*
 * Declares a paged playlist list: the presenter takes a user, type and sort through init, fetches
 * pages and reports the last one, and the view receives items with a total and clear flag, stops
 * load-more or shows an error.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import java.util.List;
import me.drakeet.multitype.Item;

/**
 * The contract between the GetPlaylist view and its presenter.
 */
public interface IGetPlaylistComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        void notifyUpdateData(List<Item> data, int total, boolean clear);

        void stopLoadMore();

        void onFetchDataFail(String errorTips);
    }

    interface IPresenter {
        void init(long userId, int type, int sortType);

        boolean isLastPage();

        void fetchMoreData(boolean isRefresh);
    }
}
