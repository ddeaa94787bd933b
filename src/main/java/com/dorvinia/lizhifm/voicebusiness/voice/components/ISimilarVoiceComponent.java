/*
 * Contract for a paged similar-voice list keyed by program id. The view receives server results as
 * SimilarVoiceModel and local results as Voice, each with the same refresh flag. It also gets a
 * load-finished call and answers whether the last page was reached for that kind of load.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.components;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SimilarVoiceModel;

import java.util.List;

public interface ISimilarVoiceComponent {

    interface View extends ILifecycleListener<ActivityEvent>{

        void loadResult(boolean refresh);

        /**
         * 同类音频数据
         */
        void mSimilarVoiceList(List<SimilarVoiceModel> modelList, boolean refresh);

        /**
         * 本地音频数据
         */
        void mLocalSimilarVoiceList(List<Voice> list, boolean refresh);

        boolean isLastPage(boolean refresh);
    }

    interface Presenter{
        void loadSimilarVoiceList(long programId, boolean refresh);
    }
}
