package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * PlaylistCollectionActivity 组件接口
 */
public interface IPlaylistCollectionComponent {

    /**
     * The view takes ActivityEvent lifecycle events. The type passed to init selects which kind of
     * list is shown.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {

        /**
         * 更新数据
         * @param twoDimenData data
         */
        void notifyUpdateData(List<Item> twoDimenData);

        /**
         * 获取数据失败
         * @param errCode error code
         */
        void onFetchDataFail(int errCode);

        /**
         * show toast message
         * @param message show message
         */
        void showToast(String message);

        void stopLoadMore();
    }

    /**
     * init also takes listId, which is not covered in its own doc. orgId is a String here, and
     * fetchMoreData has no refresh flag.
     */
    interface IPresenter {

        /**
         * 初始化必要的参数
         * @param type 来自哪种类型的列表
         * @param orgId orgId
         */
        void init(int type, String orgId, long listId);

        /**
         * 是否已是最后一页
         * @return true：没有更多数据
         */
        boolean isLastPage();

        /**
         * 获取专辑列表 列表数据
         */
        void fetchMoreData();

    }

    interface Constant {

    }

}
