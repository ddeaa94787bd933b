package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import java.util.List;

/**
 * The contract between the VoiceJockeyList view and its presenter.
 */
public interface IVoiceJockeyListComponent {

    interface View extends ILifecycleListener<ActivityEvent> {
        void addTags(List<PodcastTag> list);

        void stopRefresh();

        void stopLoadMore();

        void loadingList();

        void handleEmpty();

        void setIsLastPage(boolean lastPage);

        void showToast(String msg);

        void handleTagFailed(boolean tagsSuccess);

        long getTagId();
    }

    interface Presenter {
        void loadTagsList(long lastTagId);
    }
}
