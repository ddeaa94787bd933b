/*
 * Loads the blacklist held by RongIMClient for a list view in two stages: first the blocked user
 * ids, then user profiles for those ids, fetched from the server in pages of 20. refreshList may
 * reconnect to RongCloud first. fetchBlacklist then replaces blacklistIds, resets offset and loads
 * the first page. loadNextPage and isLastPage read the shared blacklistIds, offset and
 * blacklistLoaded state, so paging depends on a finished refresh. Results and errors reach the
 * view only through loadSuccess and loadFail.
 */
package com.dorvinia.lizhifm.activities.settings.presenter;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.activities.settings.component.IBlackListComponent;
import com.dorvinia.lizhifm.common.base.listeners.message.OnConnectCallBack;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.commonbusiness.search.base.scene.SearchSceneManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

public class BlackListPresenter implements IBlackListComponent.IPresenter {

    /**
     * Receives page results and error texts; also passed to bindActivity so that requests are tied
     * to its DESTROY lifecycle event.
     */
    private IBlackListComponent.IView view;
    /**
     * Blocked user ids in the order RongIMClient returned them; replaced on each successful fetch
     * and cut into pages by offset.
     */
    private List<Long> blacklistIds;
    /**
     * Index in blacklistIds of the next id to request; it moves forward only after a page request
     * succeeds with rcode 0.
     */
    private int offset = 0;
    /**
     * True once a getBlacklist call has succeeded since the last fetch started; loadNextPage and
     * isLastPage both read it.
     */
    private boolean blacklistLoaded = false;

    public BlackListPresenter(IBlackListComponent.IView view) {
        this.view = view;
        this.blacklistIds = new ArrayList<>();
    }

    /**
     * 刷新列表数据
     */
    @Override
    public void refreshList() {
        // When isInvidRongYunConnected() is true, the presenter reconnects before reading the
        // blacklist; otherwise it reads straight away.
        if(ServiceLocator.MessageServices.rYMessageUtil.isInvidRongYunConnected()){
            // If rongYunManager is null, nothing is fetched and the view gets no callback.
            if (ServiceLocator.MessageServices.rongYunManager != null) {
                // The blacklist fetch waits for the connect callback, so a failed connection ends
                // in loadFail without any fetch.
                ServiceLocator.MessageServices.rongYunManager.connectRongCloud(0L, new OnConnectCallBack() {
                    /**
                     * 连接服务器后的回调
                     */
                    @Override
                    public void onSuccess() {
                        fetchBlacklist();
                    }

                    /**
                     * @param errorCode 错误码
                     */
                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LzLogger.tag("blackList").i("BlackListPresenter#onFailed 拉取融云数据失败" + errorCode);
                        view.loadFail("网络错误 0x" + errorCode.getValue());
                    }
                });
            }
        }else {
            fetchBlacklist();
        }
    }

    private void fetchBlacklist() {
        // Set to false before the async call so that, while the fetch is running, loadNextPage
        // starts a new refresh and isLastPage returns false.
        blacklistLoaded = false;
        RongIMClient.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] strings) {
                blacklistLoaded = true;
                // A null list is shown as an empty first page. blacklistIds and offset are reset.
                if (strings == null) {
                    blacklistIds.clear();
                    offset = 0;
                    view.loadSuccess(true, new ArrayList<SimpleUser>());
                    return;
                }
                blacklistIds.clear();
                for (int i = 0; i < strings.length; i++) {
                    // Each id string is parsed with Long.valueOf, which throws
                    // NumberFormatException for a non-numeric entry.
                    blacklistIds.add(Long.valueOf(strings[i]));
                }
                // Reset before loading so that the first request starts at the first id and
                // pOffset == 0 marks it as the first page.
                offset = 0;
                loadUserPage(offset);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LzLogger.tag("blackList").i("BlackListPresenter#onFailed 拉取融云数据失败" + errorCode);
                view.loadFail("网络错误 0x" + errorCode.getValue());
            }
        });
    }


    /**
     * Before any successful fetch this runs a full refresh instead of paging; after that it
     * requests the next slice of up to 20 ids from offset.
     */
    @Override
    public void loadNextPage() {
        if (!blacklistLoaded)
            refreshList();
        else
            loadUserPage(offset);
    }

    /**
     * Requests profiles for up to 20 ids through SearchSceneManager. pOffset only decides the
     * first-page flag sent to loadSuccess; the slice itself comes from the field offset.
     */
    protected void loadUserPage(final int pOffset) {
        // Caps the end of the slice at the list size. With 45 ids and offset 40, en is min(60, 45)
        // = 45, so the last page has 5 ids. It is final so the callback can store it.
        final int en = Math.min(offset + 20, blacklistIds.size());
        // subList returns a view backed by blacklistIds, so replacing the list's contents while a
        // request is running changes what this list shows.
        List<Long> list = blacklistIds.subList(offset, en);

        SearchSceneManager.getInstance().getUserListFromIds(list, 0)
                .bindActivity(view, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseUserListFromIdList>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseUserListFromIdList> pResult) {
                        if (pResult != null && pResult.getResponse() != null) {
                            LZPodcastBusinessPtlbuf.ResponseUserListFromIdList response = pResult.getResponse();
                            // A non-zero rcode leaves offset where it was, so the next
                            // loadNextPage asks for the same slice again.
                            if (response.getRcode() == 0) {
                                List<LZModelsPtlbuf.simpleUser> simpleUsers = response.getSimpleUserListList();
                                List<SimpleUser> users = new ArrayList<>();
                                if (simpleUsers != null) {
                                    for (int i = 0; i < simpleUsers.size(); i++) {
                                        users.add(new SimpleUser(simpleUsers.get(i)));
                                    }
                                }
                                // pOffset == 0 tells the view that this is the first page of a
                                // fresh list.
                                view.loadSuccess(pOffset == 0, users);
                                // Advances by the number of ids requested, not users returned. For
                                // example, 20 ids asked and 18 users returned moves offset from 0
                                // to 20.
                                offset = en;
                            } else {
                                // Shows the server's prompt text when there is one; otherwise the
                                // message is empty.
                                String msg = ((response.getPrompt() != null && response.getPrompt().hasMsg()) ? response.getPrompt().getMsg() : "");
                                view.loadFail(msg);
                            }
                        } else {
                            LzLogger.tag("blackList").i("BlackListPresenter#onFailed result is null");
                            view.loadFail("网络错误 0x2");
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException pException) {
                        // Runs the base SceneObserver handling first. offset is left as it was, so
                        // a retry requests the same ids.
                        super.onFailed(pException);
                        LzLogger.tag("blackList").i("BlackListPresenter#onFailed");
                        view.loadFail("网络错误 0x2");
                    }
                });
    }

    /**
     * Returns false until the id list has loaded. After that, paging ends once offset reaches the
     * id count, so an empty blacklist is the last page at once (0 >= 0).
     */
    @Override
    public boolean isLastPage() {
        if (blacklistLoaded) {
            return offset >= blacklistIds.size();
        }
        return false;
    }
}
