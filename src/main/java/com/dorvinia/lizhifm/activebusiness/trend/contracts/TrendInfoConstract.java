package com.dorvinia.lizhifm.activebusiness.trend.contracts;

import com.google.protobuf.ByteString;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.mvp.IBaseModel;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;

import io.reactivex.Observable;

import java.util.List;

/**
 * 动态相关模块
 */

public interface TrendInfoConstract {

    /**
     * Presenter for the trend detail page: detail, comments, shares and forwards, likes, report
     * and delete.
     */
    interface IPresenter extends IBasePresenter {
        /**
         * 请求动态详情
         */
        void requestTrendInfo(boolean requestFromNetWork, long trendId);

        /**
         * 请求评论列表
         * @param trendId
         */
        void requestTrendComments(long trendId);

        /**
         * 加载评论列表
         * @param requestFromNetWork
         * @param trendId
         * @param startId
         * @param timeStamp
         */
        void requestTrendComments(boolean requestFromNetWork, long trendId, long startId, int offset, long timeStamp, boolean isFriend, boolean tag);

        /**
         * 请求转发列表
         * @param trendId
         */
        void requestTrendForwards(long trendId);

        /**
         * 点赞（取消点赞）
         * @param operation
         * @param trendId
         */
        void likeTrend(int operation, long trendId);

        /**
         * 分享信息
         * @param trendId
         * @param customId
         * @param text
         */
        void sendTrendMessage(long trendId, long customId, String text);

        /**
         * 举报动态
         * @param trendId
         */
        void reportTrend(long trendId);

        /**
         * 举报评论
         * @param customId
         */
        void reportComment(long customId);

        /**
         * 删除动态
         * @param trendId
         * @param deduct 是否扣除草亮次数
         */
        void deleteTrend(long trendId, boolean deduct);

        /**
         * 删除评论
         * @param trendId
         * @param commentId
         */
        void removeTrendComment(long trendId, long commentId);

        /**
         * 点赞（取消点赞）
         * @param operation
         * @param trendId
         * @param comment
         */
        void likeTrendComment(int operation, long trendId, TrendComment comment);


        /**
         * 请求动态分享（喜欢 / 转发）列表
         *
         * @param freshType
         * @param trendId
         * @param time
         */
        void requestTrendShareList(int freshType, long trendId, long time);

    }

    /**
     * Network operations return e typed with the protobuf response. The ...FromCache methods
     * return plain lists read from the local database.
     */
    interface IModel extends IBaseModel {

        /**
         * 请求动态详情
         * @param requestFromNetWork
         * @param trendId
         * @return
         */
        Observable<Trend> requestTrendInfo(boolean requestFromNetWork, long trendId);

        /**
         * 从网络请求动态评论
         * @param requestFromNetWork
         * @param trendId
         * @param startId
         * @param offset
         * @param timeStamp
         * @param type
         * @return
         */
        Observable<LZCommonBusinessPtlbuf.ResponseTrendComments> requestTrendCommentsFromNetWork(boolean requestFromNetWork, long trendId, long startId, int offset, long timeStamp, int type);

        /**
         * 从数据库中获取动态热门评论
         * @param trendId
         * @return
         */
        List<TrendComment> requestTopCommentsFromCache(long trendId);

        /**
         * 从数据库中获取最新评论
         * @param trendId
         * @return
         */
        List<TrendComment> requestLatestCommentsFromCache(long trendId);

        /**
         * 点赞（取消点赞）
         * @param operation
         * @param trendId
         * @return
         */
        Observable<LZCommonBusinessPtlbuf.ResponseLikeTrend> likeTrend(int operation, long trendId);

        /**
         * 发送分享信息
         * @param operation
         * @param contents
         * @param trendId
         * @return
         */
        Observable<LZCommonBusinessPtlbuf.ResponseSendTrendMsg> sendTrendMessage(int operation, ByteString contents, long trendId);

        /**
         * 从网络请求动态分享列表（喜欢 / 转发）
         * @param freshType
         * @param trendId
         * @param time
         * @return
         */
        Observable<LZCommonBusinessPtlbuf.ResponseTrendShareList> requestTrendShareList(int freshType, long trendId, long time);

        /**
         * 从数据库中获取分享列表
         * @param trendId
         * @return
         */
        List<TrendShare> requestTrendSharesFromCache(long trendId);

        /**
         * 举报动态
         * @param trendId
         * @param type
         * @return
         */
        Observable<LZUserCommonPtlbuf.ResponseFeedBack> reportTrend(long trendId, long type);

        /**
         * 删除动态
         * @param trendId
         * @param deduct 是否扣除草亮次数
         * @return
         */
        Observable<LZCommonBusinessPtlbuf.ResponseDeleteTrend> deleteTrend(long trendId, boolean deduct);

        /**
         * 点赞 / 取消动态评论点赞
         * @param operation
         * @param trendId
         * @param commentId
         * @return
         */
        Observable<LZActiveBusinessPtlbuf.ResponseLikeTrendComment> likeTrendComment(int operation, long trendId, long commentId);

        /**
         * 删除动态评论
         * @param trendId
         * @param commentId
         * @return
         */
        Observable<LZCommonBusinessPtlbuf.ResponseRemoveTrendComment> removeTrendComment(long trendId, long commentId);
    }

    /**
     * Lifecycle-bound to ActivityEvent. show... methods replace content, append... methods add the
     * next page.
     */
    interface IView extends ILifecycleListener<ActivityEvent> {
        /**
         * 显示动态内容
         *
         * @param trend
         */
        void showTrendInfo(Trend trend);

        /**
         * 设置最后一页tag
         * @param isLastPage
         */
        void setIsLastPage(boolean isLastPage);

        /**
         * 显示tab
         * @param count   tab个数
         * @param active
         */
        void showTabView(int count, int active);

        /**
         * 刷新布局
         */
        void refreshRecyclerLayout();

        /**
         * 停止刷新
         */
        void stopRefresh();

        /**
         * 清除输入框
         */
        void clearEmojiMsgEditor();
        /**
         * 显示评论列表
         *
         * @param topCommentList
         * @param latestCommentList
         */
        void showCommentList(List<TrendComment> topCommentList, List<TrendComment> latestCommentList);

        /**
         * 追加评论列表
         *
         * @param commentList
         */
        void appendCommentList(List<TrendComment> commentList);

        /**
         * 显示用户点赞栏
         *
         * @param likeUserList
         * @param likeCount
         */
        void showLikeUserBar(List<SimpleUser> likeUserList, int likeCount);

        /**
         * 刷新用户栏
         */
        void refreshLikeUserBar();

        /**
         * 显示分享列表
         *
         * @param mTrendShareList
         */
        void showForwardList(List<TrendShare> mTrendShareList);

        /**
         * 追加分享列表
         *
         * @param mTrendShareList
         */
        void appendForwardList(List<TrendShare> mTrendShareList);

        /**
         * 显示文字提示
         */
        void showToast(String text);

        /**
         * 退出页面
         */
        void finish();
    }
}
