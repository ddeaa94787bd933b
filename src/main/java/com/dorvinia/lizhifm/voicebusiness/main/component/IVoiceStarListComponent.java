/*
 * Declares the calls a paged star list screen and its presenter exchange. The presenter takes one
 * load call with a refresh flag. The view receives item lists, end of refresh or load-more
 * signals, an empty state, a last-page flag, toast text and a failure carrying a login flag.
 */
package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import java.util.List;
import me.drakeet.multitype.Item;

/**
 * The contract between the VoiceStarList view and its presenter.
 */
public interface IVoiceStarListComponent {

    interface View extends ILifecycleListener<ActivityEvent> {
        void setStarList(List<Item> items);

        void addStarList(List<Item> items);

        void stopRefresh();

        void stopLoadMore();

        void handleEmpty();

        void setIsLastPage(boolean isLast);

        void showToast(String msg);

        void handleFailed(boolean isLogin);
    }

    interface Presenter {
        void loadStarList(boolean isRefresh);
    }
}
