package com.dorvinia.lizhifm.messagebusiness.message.component;

import com.dorvinia.lizhifm.common.base.models.bean.message.CommentNotifyMessage;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.List;

/**
 * Contract of the comment, fans and like notification lists: the presenter pages the notices
 * (type 1 first page, 2 next page) and handles replies, reports and deletions; the view shows them.
 */
public interface ISocialMsgComponent {

    interface IView<T> extends ILifecycleListener<FragmentEvent> {
        void stopRefresh(boolean isSuccess);

        void stopLoadMore(boolean isSuccess);

        void handleFailed();

        void handleEmpty();

        void setIsLastPage(boolean isLastPage);

        void updateDataList(List<T> dataList);

        void addMoreDataList(List<T> dataList);

        void showToast(String msg);

        void delCommentSuccess(long commentId);
    }

    interface IPresenter {
        void getCommentMsgNotifys(int type, int limit);

        void getFansMsgNotifys(int type, int limit);

        void getLikeMsgNotifys(int type, int limit);

        void sendReplyCommentScene(BaseFragment baseFragment, CommentNotifyMessage commentNotifyMessage, String content);

        void sendReportCommentScene(BaseFragment baseFragment, String content);

        void sendRemoveGeneralCommentScene(int type, long commentId);
    }
}
