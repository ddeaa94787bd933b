package com.dorvinia.lizhifm.activities.settings.component;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import java.util.List;

/**
 * Contract between the black list screen and its presenter, which pages through the blocked users.
 */
public interface IBlackListComponent {

    /**
     * The view emits ActivityEvent, so presenters can bind requests to its lifecycle.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {
        /**
         * isRefresh is true for the first page, which replaces the list.
         */
        void loadSuccess(boolean isRefresh, List<SimpleUser> simpleUsers);

        void loadFail(String e);
    }

    interface IPresenter {
        void refreshList();

        void loadNextPage();

        boolean isLastPage();
    }
}
