package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 镜像电台奇遇页（故事 or 照片）组件接口
 */
public interface IMirrorVoiceListComponent {

    /**
     * The view takes ActivityEvent lifecycle events. Unlike the jockey list, fetchMoreData has no
     * refresh flag, so paging only moves forward.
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
     * The org id is a String here, not a numeric id.
     */
    interface IPresenter {

        /**
         * 初始化必要的参数
         */
        void init(String orgId);

        /**
         * 是否已是最后一页
         * @return true：没有更多数据
         */
        boolean isLastPage();

        /**
         * 获取镜像电台声音列表数据
         */
        void fetchMoreData();

    }

    interface Constant {

    }

}
