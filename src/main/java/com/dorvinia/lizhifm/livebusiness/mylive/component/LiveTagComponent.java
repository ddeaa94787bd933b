/*
 * Contract for choosing live tags: the model returns the recently used tags as a LinkedList and
 * requests the tag groups from the server. The view renders the groups, renders the recently used
 * tags along with a JSON string, or hides them. The presenter takes an addMoreTag flag when
 * reading the used tags and a refresh flag when requesting the list.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.component;

import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.CommonUseLiveTag;
import com.dorvinia.lizhifm.livebusiness.mylive.bean.LiveTagGroup;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf.ResponseMyLiveTagList;
import java.util.LinkedList;
import java.util.List;

public interface LiveTagComponent {

    interface IModel extends IBaseModel {
        LinkedList<CommonUseLiveTag> getCommonUsedTag();
        void requestLiveTagList(BaseObserver<ResponseMyLiveTagList> observer);
    }

    interface IPresenter extends IBasePresenter {
        void getCommonUsedTag(boolean addMoreTag);
        void getLiveTagList();
        void hasNewLiveTagList();
        void requestLiveTagList(boolean refresh);
    }

    interface IView {
        void hideCommonUsedTag();
        void onCommonUsedTagList(List<CommonUseLiveTag> selectTag, String jsonstr);
        void onGetPreLiveLiveTagList(List<CommonUseLiveTag> commonUseLiveTags);
        void onLiveTagList(List<LiveTagGroup> tagGroups);
        void renderMoreTag();
    }
}
