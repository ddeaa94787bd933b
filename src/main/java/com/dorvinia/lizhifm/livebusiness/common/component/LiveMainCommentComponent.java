/*
 * Contract for a live room's main comment feed. The model fetches the latest comment bundle for a
 * given int reason, follows the current live id, can be reset, and reports periodic updates
 * through a BaseCallback of Integer. The presenter mirrors the live-id and reset calls, starts
 * polling and tracks an unread count. The view receives comment lists and web animation effects,
 * removes effects by type and id, and is wired to the chat list, danmu and effect presenters.
 */
package com.dorvinia.lizhifm.livebusiness.common.component;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.mvp.IBaseView;
import com.dorvinia.lizhifm.livebusiness.common.base.presenters.IViewLifeCyclePresenter;
import com.dorvinia.lizhifm.livebusiness.common.comment.component.LiveChatListComponent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCommentsBundle;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public interface LiveMainCommentComponent {

    interface IModel extends IBaseModel {

        /**
         * The int reason is passed through for each fetch; the interface gives it no fixed set of
         * values.
         */
        Observable<LiveCommentsBundle> requestLatestComments(int reason);

        void updateLiveId(long liveId);

        void reset();

        /**
         * Updates are pushed to the callback rather than returned.
         */
        void observeIntervalUpdate(BaseCallback<Integer> callback);

        /**
         * SOURCE retention with no members, so it exists only for compile-time marking.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface Flag {
        }

    }

    interface IPresenter extends IBasePresenter, IViewLifeCyclePresenter {
        void requestLatestComments();

        void updateLiveId(long liveId);

        void startPoll();

        void reset();

        /**
         * Sets the count directly from an int.
         */
        void setUnReadCount(int unReadCount);

    }

    interface IView extends IBaseView<IPresenter> {

        void onReceiveWebEffect(LiveWebAnimEffect webAnimEffect);

        void onRemoveEffect(int type, long id);

        void setLiveId(long liveId);

        void onReceiveComments(List<LiveComment> livecommentList);

        /**
         * Takes both halves of the chat list component, its view helper and its presenter, in one
         * call.
         */
        void setChatComponent(LiveChatListComponent.IView viewHelper, LiveChatListComponent.IPresenter presenter);

        void setDanmuPresenter(LiveDanmuPresenter liveDanmuPresenter);

        void setEffectPresenter(LiveAnimEffectPresenter effectAnimPresenter);
    }
}
