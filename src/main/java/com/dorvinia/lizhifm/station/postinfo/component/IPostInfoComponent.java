/*
 * Defines the presenter and view contract for the screen that shows one post and its comments. The
 * presenter loads the post, its station header and pages of comments, and carries out user
 * actions: liking, commenting, replying, deleting, reporting, pinning and join-station requests.
 * The view receives the results through show, refresh and append callbacks and gives the presenter
 * its Context. IView extends ILifecycleListener keyed on ActivityEvent, so presenter work can be
 * bound to the host activity's lifecycle.
 */
package com.dorvinia.lizhifm.station.postinfo.component;

import android.content.Context;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.station.detail.data.BasePostItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostComment;
import com.dorvinia.lizhifm.station.postinfo.models.bean.PostLikeUsers;

import java.util.List;

public interface IPostInfoComponent {

    // 帖子信息和评论列表界面相关的逻辑
    interface IPresenter {

        /**
         * 加载帖子详情
         */
        void loadPostDetail(boolean needRefreshStationHead);

        void reportPost();

        /**
         * 加载评论列表（首页，更多）
         */
        void loadCommentList(int refresh);

        /**
         * 更新帖子状态（点赞，评论数等最新状态）
         */
        void updatePostInfo();

        /**
         * 删除帖子
         */
        void deletePost();

        void commentPost(String commentToken);

        void likePost(boolean postLike, long postId);

        Post getPost();

        void setTopPost(boolean isTop);

        // 删除帖子评论
        void deletePostComment(long commentId, long postId);

        void requestJoinStation();

        void cancelJoinStationRequest();

        /**
         * Replying needs both the id of the comment and the id of the reply target, plus a token
         * like commentPost's.
         */
        void replyOtherComment(long commentId, long replyId, String commentToken);

        /**
         * Takes the PostComment object as well as its id, so its local like state can be updated
         * without a lookup.
         */
        void likePostComment(boolean postCommentLike, long commentId, PostComment comment);

        void reportComment(long commentId);

        /**
         * 是否是电台用户
         */
        boolean ifCurrentUserIsStationUser();

        boolean ifCurrentUserIsVisitor();
    }

    interface IView extends ILifecycleListener<ActivityEvent> {
        void showPostHasBeenDeletedOrBanned();

        void showLoadCommentListFailed();

        void showPostInfo(BasePostItem postItem);

        void refreshPostCommentCount(Post post);

        void showCommentList(List<PostComment> hotCommentList, List<PostComment> commentList);

        void showCommentListNoUpdate();

        void setMoreButtonVisibility(boolean b);

        void showEmptyCommentList();

        /**
         * Paging counterpart of showCommentList: later pages are added through this call, and only
         * the first page carries a separate hot list.
         */
        void appendCommentList(List<PostComment> commentList);

        void showLoadPostFailed();

        /**
         * The refresh flag tells the view whether the failure was a first load or a request for
         * more.
         */
        void handleFailed(boolean refresh);

        void showToast(String message);

        void stopRefresh();

        void setIsLastPage(boolean ifLastPage);

        Context getContext();

        void hideProgressDialog();

        void finish();

        void showStationBriefInfo(Station station);

        void refreshRecyclerLayout(boolean isStation);

        void showJoinStationDialog();

        void showSetTopPostView(boolean topPost);

        void showShareButton(int shareType);

        void showCommentView();

        /**
         * Meant to bracket requestJoinStation, with hideRequestJoinStationProgressDialog closing
         * it once the request ends.
         */
        void showRequestJoinStationProgressDialog();

        void hideRequestJoinStationProgressDialog();

        void showLaudUserList(PostLikeUsers postLikes);

        void enableCommentClickListener(boolean b);

        void clearEmojiMsgEditor();

        void showTips(String s);

        void removeAllItems();
    }
}
