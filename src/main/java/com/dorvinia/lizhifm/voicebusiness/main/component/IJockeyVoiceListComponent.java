package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 电台主播声音列表页组件接口
 */
public interface IJockeyVoiceListComponent {

    /**
     * The view takes FragmentEvent lifecycle events, so this list lives in a Fragment.
     */
    interface IView extends ILifecycleListener<FragmentEvent> {

        /**
         * 更新数据
         * @param twoDimenData data
         */
        void notifyUpdateData(List<Item> twoDimenData);

        /**
         * 获取主播声音列表数据失败
         * @param errCode error code
         */
        void onFetchDataFail(int errCode);

        /**
         * show toast message
         * @param message show message
         */
        void showToast(String message);

        /**
         * Ends a load-more in progress; isLastPage tells whether another fetchMoreData call can
         * return anything.
         */
        void stopLoadMore();
    }

    /**
     * Unlike the mirror and playlist lists, fetching here takes a refresh flag and both ids are
     * numeric.
     */
    interface IPresenter {

        /**
         * 初始化必要的参数
         *
         * @param jockeyId 主播ID
         * @param channelId channelId
         */
        void init(long jockeyId, int channelId);

        /**
         * 是否已是最后一页
         * @return true：没有更多数据
         */
        boolean isLastPage();

        /**
         * 获取主播声音列表数据
         *
         * @param isRefresh 是否是下拉刷新
         */
        void fetchMoreData(boolean isRefresh);

    }

    interface Constant {

    }

}
