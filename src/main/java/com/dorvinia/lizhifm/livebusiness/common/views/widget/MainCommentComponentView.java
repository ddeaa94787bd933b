/*
 * Connects the main live-comment component to other presenters; it draws nothing itself. Incoming
 * comments go to the chat-list presenter. Web animation effects and effect removals go to the
 * effect presenter. Unread-count changes from the chat view go back to the comment presenter. Each
 * setter must run before the callback that uses its field: setEffectPresenter before any effect
 * callback, and setPresenter before the chat view first reports an unread count.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.comment.component.LiveChatListComponent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class MainCommentComponentView implements LiveMainCommentComponent.IView {

    private LiveChatListComponent.IPresenter chatPresenter;

    private LiveDanmuPresenter danmuPresenter;

    private LiveMainCommentComponent.IPresenter commentPresenter;

    private LiveChatListComponent.IView chatView;

    private LiveAnimEffectPresenter effectPresenter;

    private long liveId;

    @Override
    public IBasePresenter getPresenter() {
        return getCommentPresenter();
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
        // The cast needs a LiveMainCommentComponent.IPresenter; any other presenter type throws
        // ClassCastException here.
        setCommentPresenter((LiveMainCommentComponent.IPresenter) presenter);
    }

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void setChatComponent(LiveChatListComponent.IView view, LiveChatListComponent.IPresenter presenter) {
        this.chatView = view;
        this.chatPresenter = presenter;
        // The listener reads commentPresenter each time a count arrives, not when it is
        // registered, so the comment presenter may be set after this call as long as it is set
        // before the first count.
        chatView.setOnUnreadCountChangeListener(new LiveChatContainerView.OnUnreadCountChangeListener() {
            @Override
            public void onUnreadCountChange(int count) {
                commentPresenter.setUnReadCount(count);
            }
        });
    }

    public LiveMainCommentComponent.IPresenter getCommentPresenter() {
        return commentPresenter;
    }

    public void setCommentPresenter(LiveMainCommentComponent.IPresenter commentPresenter) {
        this.commentPresenter = commentPresenter;
    }

    @Override
    public void onReceiveComments(List<LiveComment> comments) {
        // Comments that arrive before setChatComponent has run are dropped, not queued.
        if (chatPresenter != null) {
            chatPresenter.onReceiveComments(comments);
        }
    }

    @Override
    public void setDanmuPresenter(LiveDanmuPresenter danmuPresenter) {
        this.danmuPresenter = danmuPresenter;
    }

    @Override
    public void setEffectPresenter(LiveAnimEffectPresenter effectPresenter) {
        this.effectPresenter = effectPresenter;
    }

    @Override
    public void onReceiveWebEffect(LiveWebAnimEffect liveWebAnimEffect) {
        LogUtils.debug("onReceiveWebEffect ");
        // There is no null check here, so setEffectPresenter must have run before the first effect
        // arrives; otherwise this throws NullPointerException.
        effectPresenter.addPendingWebAnimEffect(liveWebAnimEffect);
    }

    @Override
    public void onRemoveEffect(int type, long id) {
        effectPresenter.removeEffectById(type, id);
    }

}
