/*
 * Contract for fetching live cards for a set of tags. The model sends the request and delivers a
 * ResponsePodcastVoiceLiveCard to an observer, and the presenter takes refresh and needAddFirst
 * flags. The view receives the InsertLiveCard list with its reportRawData entries and supplies the
 * current tag.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.components;

import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertLiveCard;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

public interface VoiceMainTagInsertComponent {
    interface IModel{
        void requestLiveCards(List<String> tags, boolean isFirst, String currentTag, BaseObserver<LZLiveBusinessPtlbuf.ResponsePodcastVoiceLiveCard> observer);
    }

    interface IView{
        void onInsertLiveCardsResponse(List<InsertLiveCard> insertLiveCards, List<LZModelsPtlbuf.reportRawData> rawDataList);
        String getCurrentTag();
    }

    interface IPresenter{
        void requestLiveCards(List<String> tags, boolean isRefresh, String currentTag, boolean needAddFirst);
    }
}
