package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.List;
import me.drakeet.multitype.Item;

/**
 * The contract between the VoiceRecentUpdateDetail view and its presenter.
 */
public interface IVoiceRecentUpdateDetailComponent {

    interface IView extends ILifecycleListener<ActivityEvent> {
        void stopRefresh();

        void stopLoadMore();

        void handleEmpty();

        void setJockeyUpdateInfos(List<Item> items, int targetPosition);

        void addJockeyUpdateInfos(List<Item> items);

        void setIsLastPage(boolean isLastPage);

        void showToast(String content);

        void handleFailed(boolean isRequestRefresh);

        Item getLastItems();

        void listenAll();
    }

    interface IPresenter {
        void setJockeyId(long jockeyId);

        void loadRecentUpdateInfos(boolean isRefresh, boolean locateUser);
    }
}
