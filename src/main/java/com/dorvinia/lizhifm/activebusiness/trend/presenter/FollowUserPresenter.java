/*
 * Loads a paged list of users the server suggests following and hands each page to the view,
 * either replacing the list or appending to it. The presenter keeps a paging cursor,
 * performanceId, that each successful response may update and that the next request sends back. A
 * first-page refresh clears the cursor so paging starts over. The request is bound to the
 * activity's DESTROY event, and the view's refresh indicator is stopped when the stream completes
 * or errors.
 */
package com.dorvinia.lizhifm.activebusiness.trend.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.activebusiness.common.models.interest.InterestedUser;
import com.dorvinia.lizhifm.activebusiness.trend.contracts.FollowUserConstract;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.BusinessNetworkScenes;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.MaybeInterestedUserListResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.MaybeInterestedUserListScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;

public class FollowUserPresenter extends BaseMvpPresenter implements FollowUserConstract.IPresenter
{

    /**
     * Receives lists, errors and refresh-stop calls, and is also passed to bindActivity as the
     * lifecycle owner of the request.
     */
    private FollowUserConstract.IView view;

    /**
     * Paging cursor sent with each request. It is null before the first refresh or response, and
     * is replaced only when a successful response carries one.
     */
    private String performanceId;

    public FollowUserPresenter(FollowUserConstract.IView view)
    {
        this.view = view;
    }

    @Override
    public void requestInterestedUserList(int freshType)
    {
        // freshType 1 is a refresh from the first page
        if (freshType == 1)
        {
            // Dropping the cursor from the previous paging run makes this request start again from
            // the top.
            performanceId = "";
        }

        BusinessNetworkScenes
                .getInstance()
                .requestMaybeInterestedUsers(freshType, performanceId)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .doOnTerminate(new Action()
                {
                    @Override
                    public void run() throws Exception
                    {
                        // Runs on success and on failure, so the refresh indicator ends in both
                        // cases.
                        view.stopRefresh();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList>>()
                {
                    @Override
                    public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList> result)
                    {
                        // The typed protocol response is read from the scene's stored
                        // request/response pair rather than from the result itself. The casts
                        // assume the scene is a MaybeInterestedUserListScene.
                        LZCommonBusinessPtlbuf.ResponseMaybeInterestedUserList response = ((MaybeInterestedUserListResponse) ((MaybeInterestedUserListScene) result.scene).reqResp.getResponse()).response49;
                        // On a nonzero rcode nothing is shown and the cursor is kept, so the next
                        // page request repeats the same cursor.
                        if (response.getRcode() == 0)
                        {
                            // An empty page leaves the view unchanged, but the cursor below can
                            // still advance.
                            if (response.getUserListCount() > 0)
                            {
                                List<InterestedUser> userList = new ArrayList<>(response.getUserListCount());
                                for (LZModelsPtlbuf.maybeInterestedUserInfo maybeInterestedUserInfo : response.getUserListList())
                                {
                                    userList.add(new InterestedUser(maybeInterestedUserInfo));
                                }
                                // Only freshType 1 replaces the list; any other value appends to
                                // it.
                                if (freshType == 1)
                                {
                                    view.showUserList(userList, response.getIsLastPage());
                                }
                                else
                                {
                                    view.appendUserList(userList, response.getIsLastPage());
                                }
                            }
                            // Without a returned cursor the old one is reused for the next page.
                            if (response.hasPerformanceId())
                            {
                                performanceId = response.getPerformanceId();
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e)
                    {
                        super.onFailed(e);
                        // A failure clears the list with null and flags it as the last page before
                        // the network error is shown.
                        view.showUserList(null, true);
                        view.showNetworkError();
                    }
                });
    }
}
