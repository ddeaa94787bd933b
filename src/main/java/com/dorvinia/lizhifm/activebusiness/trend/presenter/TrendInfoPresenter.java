/*
 * Presenter for a trend detail screen: it loads the trend, its comments, like users and forward
 * list, and carries out report, delete, like, reply and comment-removal actions. Most calls go
 * through TrendInfoModel, which returns observables that are subscribed with a BaseSubscriber
 * holding this presenter, and their results are applied to the view on the main thread. When a
 * full refresh (freshType 1) succeeds, comment and forward lists are read back from the model's
 * cache instead of the response, while later pages are built from the response and appended.
 * Changes to like state are published on the default EventBus as TargetFlagEvent or
 * TrendItemEvent. Replies go through the voice module found in ServiceLocator instead of the
 * model.
 */
package com.dorvinia.lizhifm.activebusiness.trend.presenter;

import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.TargetFlagEvent;
import com.dorvinia.lizhifm.activebusiness.trend.base.events.TrendItemEvent;
import com.dorvinia.lizhifm.activebusiness.trend.contracts.TrendInfoConstract;
import com.dorvinia.lizhifm.activebusiness.trend.models.impl.TrendInfoModel;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleService;
import com.dorvinia.lizhifm.core.model.trend.Trend;
import com.dorvinia.lizhifm.core.model.trend.TrendComment;
import com.dorvinia.lizhifm.core.model.trend.TrendLikeInfo;
import com.dorvinia.lizhifm.core.model.trend.TrendShare;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TrendInfoPresenter extends BaseMvpPresenter implements TrendInfoConstract.IPresenter
{

    /**
     * Prefix for the debug log lines written by each method.
     */
    private static final String TAG = "TrendInfoPresenter";

    /**
     * Created in the constructor. It supplies every network observable used here except the reply
     * call, as well as the cached comment and share lists.
     */
    private TrendInfoModel model;
    /**
     * Receives every result, toast, list update and finish call made by this presenter.
     */
    private TrendInfoConstract.IView view;

    public TrendInfoPresenter(TrendInfoConstract.IView view)
    {
        this.view = view;
        model = new TrendInfoModel();
    }

    /**
     * Reports the trend itself. It shares model.reportTrend with reportComment, with the comment
     * id passed as 0.
     */
    @Override
    public void reportTrend(long trendId)
    {
        LogUtils.debug("%s reportTrend trendId %s ", TAG, trendId);
        model.reportTrend(trendId, 0).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponseFeedBack>(this)
        {
            @Override
            public void onSuccess(LZUserCommonPtlbuf.ResponseFeedBack response)
            {
                // Only rcode 0 gives feedback. Every other code falls into the empty default and
                // is silently ignored.
                switch (response.getRcode())
                {
                    case 0:
                        view.showToast(AppContext.getContext()
                                                 .getResources()
                                                 .getString(R.string.trend_comments_report_success));

                        break;
                    default:
                }
            }
        });

    }

    /**
     * Reports a single comment through the same model call as reportTrend, with the trend id
     * passed as 0.
     */
    @Override
    public void reportComment(long commentId)
    {
        LogUtils.debug("%s reportComment commentId %s ", TAG, commentId);
        model.reportTrend(0, commentId).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZUserCommonPtlbuf.ResponseFeedBack>(this)
        {
            @Override
            public void onSuccess(LZUserCommonPtlbuf.ResponseFeedBack response)
            {
                // As in reportTrend, a success toast appears only for rcode 0.
                switch (response.getRcode())
                {
                    case 0:
                        view.showToast(AppContext.getContext()
                                                 .getResources()
                                                 .getString(R.string.trend_comments_report_success));
                        break;
                    default:
                }
            }
        });
    }

    /**
     * Deletes a trend and closes the screen on success. isRemoveNega is passed through to the
     * model unchanged.
     */
    @Override
    public void deleteTrend(long trendId, boolean isRemoveNega)
    {
        LogUtils.debug("%s deleteTrend trendId %s ", TAG, trendId);

        // A zero or negative id sends nothing and gives no feedback.
        if (trendId > 0)
        {
            model.deleteTrend(trendId, isRemoveNega).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseDeleteTrend>(this)
            {
                @Override
                public void onSuccess(LZCommonBusinessPtlbuf.ResponseDeleteTrend response)
                {
                    // rcode 0 confirms and closes the screen. rcode 1 shows the server's message
                    // if it sent one. Other codes are ignored.
                    switch (response.getRcode())
                    {
                        case 0:
                            view.showToast(AppContext.getContext()
                                                     .getResources()
                                                     .getString(R.string.delete_success));
                            // The screen is closed because the trend it shows has just been
                            // deleted.
                            view.finish();
                            break;
                        case 1:
                            if (response.hasMsg())
                            {
                                view.showToast(response.getMsg());
                            }
                            break;
                        default:
                    }
                }
            });
        }

    }

    /**
     * Loads the trend itself. Unlike the other model calls here, it subscribes on the io scheduler
     * and only observes on the main thread.
     */
    @Override
    public void requestTrendInfo(boolean isFollow, long trendId)
    {
        LogUtils.debug("%s requestTrendInfo isFriend %b trendId %s ", TAG, isFollow, trendId);
        model.requestTrendInfo(isFollow, trendId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<Trend>(this)
        {
            @Override
            public void onSuccess(Trend trend)
            {
                view.showTrendInfo(trend);
            }

            @Override
            public void onError(@NonNull Throwable t)
            {
                // The base subscriber's error handling runs first, then the refresh indicator is
                // stopped. The timeout toast appears only when the device has no network, so
                // errors while online show nothing extra.
                super.onError(t);
                view.stopRefresh();
                if (!NetworkUtils.isNetworkAvailable(AppContext.getContext()))
                {
                    view.showToast(AppContext.getContext().getString(R.string.network_time_out));
                }
            }
        });
    }

    /**
     * Fetches a page of comments and can optionally carry the trend info and like users in the
     * same response. Which extras are wanted is encoded in the requestType bit mask.
     */
    @Override
    public void requestTrendComments(boolean isFollow, long pageTimestamp, long trendId, int freshType, long commentId, boolean isWithTrendInfo, boolean isWithLikeUsers)
    {
        LogUtils.debug("%s requestTrendComments trendId %s freshType %s withTrendInfo %b withLikeUser %b", TAG, trendId, freshType, isWithTrendInfo, isWithLikeUsers);

        // request flags: 2 adds the trend info, 4 adds the like users
        int requestType = 0;
        // Example: asking for both extras gives 2 | 4 = 6, asking for like users only gives 4, and
        // asking for neither leaves 0.
        if (isWithTrendInfo)
        {
            requestType |= 2;
        }
        if (isWithLikeUsers)
        {
            requestType |= 4;
        }
        model.requestTrendCommentsFromNetWork(isFollow,
                                              pageTimestamp,
                                              trendId,
                                              freshType,
                                              commentId,
                                              requestType)
             .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
             .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
             .subscribe(new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseTrendComments>(this)
             {
                 @Override
                 public void onSuccess(LZCommonBusinessPtlbuf.ResponseTrendComments response)
                 {
                     // Only rcode 0 updates the content. The stopRefresh after the switch runs for
                     // every rcode.
                     switch (response.getRcode())
                     {
                         case 0:
                             if (response.hasIsLastPage())
                             {
                                 view.setIsLastPage(response.getIsLastPage() == 1);
                             }
                             if (response.hasTrendInfo())
                             {
                                 Trend trend = new Trend(response.getTrendInfo());
                                 // A state of -1 or -2 is treated as deleted or banned: the user
                                 // is told and the screen closes instead of rendering the trend.
                                 if (trend.state == -1 || trend.state == -2)
                                 {
                                     view.showToast(AppContext.getContext()
                                                              .getResources()
                                                              .getString(R.string.trend_delete_or_ban));
                                     view.finish();
                                 }

                                 else
                                 {
                                     view.showTrendInfo(trend);
                                 }
                             }
                             // The like bar is touched only when like users were asked for. A
                             // non-empty list is shown only when trend info is also present,
                             // because the total like count is read from it.
                             if (isWithLikeUsers)
                             {
                                 if (response.getLikeUsersCount() > 0)
                                 {
                                     List<SimpleUser> likes = new ArrayList<>(response.getLikeUsersCount());
                                     for (LZModelsPtlbuf.simpleUser user : response.getLikeUsersList())
                                     {
                                         likes.add(new SimpleUser(user));
                                     }
                                     if (response.hasTrendInfo())
                                     {
                                         view.showLikeUserBar(likes, response.getTrendInfo().getLikeCount());
                                     }
                                 }
                                 else
                                 {
                                     // No like users resets the bar to an empty list with a count
                                     // of 0.
                                     view.showLikeUserBar(new ArrayList<>(0), 0);
                                 }
                             }
                             view.setIsLastPage(response.getIsLastPage() == 1);
                             // On freshType 1 both comment sections (top and latest) are read from
                             // the model's cache for this trend, not from the response's comment
                             // list. Any other freshType appends the response's comments, and only
                             // when there are some.
                             if (freshType == 1)
                             {
                                 view.showCommentList(model.requestTopCommentsFromCache(trendId), model.requestLatestCommentsFromCache(trendId));
                             }
                             else
                             {
                                 if (response.getCommentsCount() > 0)
                                 {
                                     List<TrendComment> comments = new ArrayList<>(response.getCommentsCount());
                                     for (LZModelsPtlbuf.trendComment trendComment : response.getCommentsList())
                                     {
                                         comments.add(new TrendComment(trendComment));
                                     }
                                     view.appendCommentList(comments);
                                 }

                             }
                             break;
                     }
                     view.stopRefresh();
                 }
             });
    }

    /**
     * Cache-only variant: redraws the comment sections from the model without a network request.
     */
    @Override
    public void requestTrendComments(long trendId)
    {
        LogUtils.debug("%s requestTrendComments trendId %s ", TAG, trendId);
        view.showCommentList(model.requestTopCommentsFromCache(trendId), model.requestLatestCommentsFromCache(trendId));
    }

    /**
     * Cache-only: redraws the forward list from the model's stored shares for this trend.
     */
    @Override
    public void requestTrendForwards(long trendId)
    {
        LogUtils.debug("%s requestTrendForwards trendId %s ", TAG, trendId);
        view.showForwardList(model.requestTrendSharesFromCache(trendId));
    }

    /**
     * Pages through the trend's share (forward) list, following the same pattern as the comments.
     * freshType 1 redraws from the model's cache, and any other value appends the shares in the
     * response.
     */
    @Override
    public void requestTrendShareList(int freshType, long trendId, long shareId)
    {
        LogUtils.debug("%s requestTrendShareList freshType %s trendId %s ", TAG, freshType, trendId);
        model.requestTrendShareList(freshType, trendId, shareId).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseTrendShareList>(this)
        {
            @Override
            public void onSuccess(LZCommonBusinessPtlbuf.ResponseTrendShareList response)
            {
                switch (response.getRcode())
                {
                    case 0:
                        // The last-page flag is updated only when the response carries it, so a
                        // missing flag keeps the previous state.
                        if (response.hasIsLastPage())
                        {
                            view.setIsLastPage(response.getIsLastPage() == 1);
                        }
                        if (freshType == 1)
                        {
                            view.showForwardList(model.requestTrendSharesFromCache(trendId));
                        }
                        else
                        {
                            if (response.getTrendShareListCount() > 0)
                            {
                                List<TrendShare> list = new ArrayList<>(response.getTrendShareListCount());
                                for (LZModelsPtlbuf.trendShare trendShare : response.getTrendShareListList())
                                {
                                    list.add(new TrendShare(trendShare));
                                }
                                view.appendForwardList(list);
                            }
                        }
                        break;
                }
                // Stops the refresh indicator for every rcode, not only on success.
                view.stopRefresh();
            }
        });
    }

    /**
     * Likes or unlikes a trend. Operation 1 posts a liked TargetFlagEvent and operation 2 an
     * unliked one, each with its toast. Any other operation that succeeds only refreshes the like
     * bar.
     */
    @Override
    public void likeTrend(int operation, long thisId)
    {

        LogUtils.debug("%s likeTrend operation %s trendId %s ", TAG, operation, thisId);
        // A negative id sends nothing; zero is still sent.
        if (thisId >= 0)
        {
            model.likeTrend(operation, thisId).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseLikeTrend>(this)
            {
                @Override
                public void onSuccess(LZCommonBusinessPtlbuf.ResponseLikeTrend response)
                {
                    switch (response.getRcode())
                    {
                        case 0:
                            if (operation == 1)
                            {
                                // Other listeners learn the new like state of this id through the
                                // event, without reloading it.
                                EventBus.getDefault().post(new TargetFlagEvent(thisId, true));
                                view.showToast(AppContext.getContext().getResources().getString(R.string.laud_success));
                            }
                            else if (operation == 2)
                            {
                                EventBus.getDefault().post(new TargetFlagEvent(thisId, false));
                                view.showToast(AppContext.getContext().getResources().getString(R.string.unlaud_success));
                            }
                            // Runs for every successful operation, so the like-user bar can reload
                            // after the change.
                            view.refreshLikeUserBar();
                            break;
                        case 1:
                            if (response.hasMsg())
                            {
                                // rcode 1 shows the server's message if present; other failure
                                // codes are ignored.
                                view.showToast(response.getMsg());
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Likes or unlikes a comment and updates the passed TrendComment in place before posting it in
     * a TrendItemEvent. The comment must be non-null and both ids non-negative, otherwise nothing
     * is sent.
     */
    @Override
    public void likeTrendComment(int operation, long trendId, TrendComment trendCommment)
    {
        if (trendId >= 0 && trendCommment != null && trendCommment.id >= 0)
        {
            LogUtils.debug("%s likeTrendComment operation %s trendId %s commentId %s", TAG, operation, trendId, trendCommment.id);
            model.likeTrendComment(operation, trendId, trendCommment.id).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZActiveBusinessPtlbuf.ResponseLikeTrendComment>(this)
            {
                @Override
                public void onSuccess(LZActiveBusinessPtlbuf.ResponseLikeTrendComment response)
                {
                    switch (response.getRcode())
                    {
                        case 0:
                            if (operation == 1)
                            {
                                trendCommment.meHasLike = 1;
                                // Missing like info is created before counting, so the first like
                                // on a comment starts from a fresh TrendLikeInfo.
                                if (trendCommment.likeInfo == null)
                                {
                                    trendCommment.likeInfo = new TrendLikeInfo();
                                }
                                // Example: a comment with likeCount 3 becomes 4 and is flagged
                                // meHasLike = 1 before the event is posted.
                                trendCommment.likeInfo.likeCount += 1;
                                EventBus.getDefault().post(new TrendItemEvent(trendId, trendCommment));
                            }
                            else if (operation == 2)
                            {
                                trendCommment.meHasLike = 0;
                                if (trendCommment.likeInfo == null)
                                {
                                    trendCommment.likeInfo = new TrendLikeInfo();
                                }
                                // Example: an unlike takes likeCount 4 to 3 and sets meHasLike to
                                // 0.
                                trendCommment.likeInfo.likeCount -= 1;
                                EventBus.getDefault().post(new TrendItemEvent(trendId, trendCommment));
                            }
                            break;
                    }
                }
            });
        }
    }

    /**
     * Sends a text comment on a trend through the voice module's reply scene, with the view as the
     * activity argument. A comment id of 0 sends reply type 0, a new comment on the trend. Any
     * other id sends type 1, a reply to that comment.
     */
    @Override
    public void sendTrendMessage(long trendId, long comment, String text)
    {
        LogUtils.debug("%s sendTrendMessage targetId %s replyCommentId %s rawData %s ", TAG, trendId, comment, text);
        IVoiceModuleService voiceModule = ServiceLocator.VoiceServices.voiceModule;
        // If no voice module is registered in ServiceLocator, nothing is sent and no feedback is
        // given.
        if (voiceModule != null)
        {
            // 5 is the comment type used for trends
            voiceModule.sendITReplyVoiceCommentSceneFromActivity(view,
                                                                          comment == 0 ? 0 : 1,
                                                                          trendId,
                                                                          comment,
                                                                          text,
                                                                          5,
                                                                          new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment>>()
                                                                          {
                                                                              @Override
                                                                              public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment> result)
                                                                              {
                                                                                  LZPodcastBusinessPtlbuf.ResponseReplyVoiceComment response = result.getResponse();
                                                                                  if (response.getRcode() == 0)
                                                                                  {
                                                                                      // On success the input box is cleared before the
                                                                                      // toast and list refresh, so the sent text is not
                                                                                      // left behind.
                                                                                      view.clearEmojiMsgEditor();
                                                                                      view.showToast(AppContext.getContext().getResources().getString(R.string.program_comments_send_success));
                                                                                      view.refreshRecyclerLayout();
                                                                                  }
                                                                                  else if (response.hasPrompt())
                                                                                  {
                                                                                      // On failure, the server's prompt message is shown
                                                                                      // only if the response includes one.
                                                                                      view.showToast(response.getPrompt().getMsg());
                                                                                  }
                                                                              }

                                                                              @Override
                                                                              public void onFailed(BaseSceneWrapper.SceneException e)
                                                                              {
                                                                                  // Failures get only the base observer's handling;
                                                                                  // the view is not told.
                                                                                  super.onFailed(e);
                                                                              }
                                                                          });
        }
    }

    @Override
    public void removeTrendComment(long trendId, long commentId)
    {
        LogUtils.debug("%s likeTrendComment  trendId %s commentId %s", TAG, trendId, commentId);
        if (trendId >= 0 && commentId >= 0)
        {
            // Removes one comment. rcode 0 confirms and refreshes the list, and rcode 1 shows the
            // server's message if one is present.
            model.removeTrendComment(trendId, commentId).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZCommonBusinessPtlbuf.ResponseRemoveTrendComment>(this)
            {
                @Override
                public void onSuccess(LZCommonBusinessPtlbuf.ResponseRemoveTrendComment response)
                {
                    switch (response.getRcode())
                    {
                        case 0:
                            view.showToast(AppContext.getContext().getResources().getString(R.string.delete_success));
                            // The list is refreshed so the removed comment disappears from the
                            // screen.
                            view.refreshRecyclerLayout();
                            break;
                        case 1:
                            if (response.hasMsg())
                            {
                                view.showToast(response.getMsg());
                            }
                            break;
                    }
                }
            });
        }

    }

}
