package com.dorvinia.lizhifm.voicebusiness.main.component;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.PodcastTag;
import java.util.List;

/**
 * The contract between the VoiceMain view and its presenter.
 */
public interface IVoiceMainComponent {

    interface IView extends ILifecycleListener<FragmentEvent> {
        void showToast(String msg);

        void initHomeTabData(List<HomeTagInfo> homeTagInfoList, int categoryTabSelectedIndex, int filterIndex);

        void initHomeProgramTagData(List<PodcastTag> podcastTagList, String name);
    }

    interface IPresenter {
        void loadHomeTagList(int parentTagId, int isCache, boolean isFilterAllTag);

        void loadProgramTagsList();
    }
}
