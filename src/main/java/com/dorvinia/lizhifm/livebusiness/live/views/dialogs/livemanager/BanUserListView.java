/*
 * Loads the ban list of a live session page by page into the manager dialog and lets a row's
 * operation send a manage-user request for that user, dropping the row on success. The base class
 * calls createAdapter and then loadFirstPage, and later pages come from its load-more callback
 * through loadNextPage. Results arrive asynchronously in end, which routes command 4640 to
 * handleBanList and command 100 to handleRemoveBan. The banUsers list is the same instance the
 * adapter holds, so each change to it is followed by a notify call. The scene fields let each
 * handler ignore results from requests that were replaced.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.dialogs.livemanager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveBanUserInfo;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.ManageUserScene;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.live.views.adapters.LiveManagerAdapter;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.AbstractDialogActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveGetBanUserListScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.LiveGetBanUserListResponse;

public class BanUserListView extends LiveManagerListBase implements ITNetSceneEnd {
    /**
     * The same instance is passed to the adapter in createAdapter, and each change here is
     * followed by a notify call on it.
     */
    private List<LiveBanUserInfo> banUsers = new ArrayList<>();
    private LiveManagerAdapter adapter;
    /**
     * Most recent ban-list request. handleBanList ignores results from any other scene, and
     * onBanListError reads its count to tell a first-page failure from a later one.
     */
    private LiveGetBanUserListScene banListScene;
    private ManageUserScene manageUserScene;
    /**
     * Starts true so load-more is allowed before the first response. After that it is set from the
     * response's last-page flag, and isLastPage3 negates it for the layout.
     */
    private boolean hasMore = true;
    /**
     * Set only by loadNextPage and cleared by the next ban-list result. The first-page load does
     * not set it.
     */
    private boolean loading = false;
    /**
     * Row index captured when a row's operation is tapped, and used by handleRemoveBan to remove
     * that row. It stays -1 until a tap.
     */
    private int pendingPosition = -1;
    /**
     * Empty before the first response. It is then replaced by each successful response's value and
     * sent with the next-page request.
     */
    private String performanceId = "";

    public BanUserListView(Context context) {
        super(context);
        // Both command ids are removed again in unregisterListeners. Until that call, this view
        // stays registered with the net core.
        NetworkState.getNetCore().addNetSceneEndListener(100, this);
        NetworkState.getNetCore().addNetSceneEndListener(4640, this);
    }

    @Override
    void setEmptyText(IconFontTextView iconView, TextView descriptionView) {
        iconView.setText(getContext().getString(R.string.live_manager_banuser_empty_icon));
        descriptionView.setText(getContext().getString(R.string.live_manager_banuser_empty_tip));
    }

    @Override
    int getListType() {
        return 1001;
    }

    @Override
    String getTitle() {
        return "禁言名单";
    }

    @Override
    LiveManagerAdapter createAdapter() {
        adapter = new LiveManagerAdapter(getContext(), banUsers, getListType());
        adapter.setOnOperationListener(
                new LiveManagerAdapter.Action() {
                    @Override
                    public void onOperation(int index) {
                        // Drops taps whose index no longer exists, for example one that arrives
                        // after the list shrank.
                        if (index >= 0 && index < banUsers.size()) {
                            Log.d("ILiveManagerDialog", "取消禁言列表...");

                            LiveBanUserInfo listItem = banUsers.get(index);
                            if (listItem != null) {
                                // Recorded before sending so the success handler knows which row
                                // to drop.
                                pendingPosition = index;
                                removeBanUser(listItem.getUserId());
                            }
                        }
                    }
                });
        return adapter;
    }

    @Override
    void loadFirstPage() {
        loadBanList();
    }

    @Override
    void loadNextPage() {
        // Cancels the in-flight list request so only the new scene passes the identity check in
        // handleBanList. The second argument is 2 here and 1 in loadBanList, and a count of 1 is
        // treated as the first page.
        loading = true;
        NetworkState.getNetCore().cancel(banListScene);
        banListScene = new LiveGetBanUserListScene(performanceId, 2);
        NetworkState.getNetCore().send(banListScene);
    }

    @Override
    boolean isLastPage3() {
        return !hasMore;
    }

    @Override
    boolean isLoading2() {
        return loading;
    }

    @Override
    void restoreState(Bundle savedInstanceState) {

    }

    @Override
    void unregisterListeners() {
        // Cancels both pending scenes and removes the two listeners added in the constructor. Call
        // it once the view is no longer used.
        NetworkState.getNetCore().cancel(this.banListScene);
        NetworkState.getNetCore().cancel(this.manageUserScene);
        NetworkState.getNetCore().removeNetSceneEndListener(100, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4640, this);
    }

    private void loadBanList() {
        if (banListScene != null) {
            NetworkState.getNetCore().cancel(banListScene);
        }
        banListScene = new LiveGetBanUserListScene(performanceId, 1);
        NetworkState.getNetCore().send(banListScene);
    }

    private void removeBanUser(long userId) {
        // The live id comes from LiveStateManager's instance, not from this view's state.
        long liveId = LiveStateManager.getInstance().getPromptId();
        // A new tap cancels the previous manage request, so only the newest one passes the
        // identity check in handleRemoveBan.
        if (manageUserScene != null) {
            NetworkState.getNetCore().cancel(manageUserScene);
        }
        manageUserScene = new ManageUserScene(liveId, 1, userId, 2);
        NetworkState.getNetCore().send(manageUserScene);

        // The progress dialog is shown only when the context is an AbstractDialogActivity.
        // handleRemoveBan dismisses it under the same condition.
        if (getContext() instanceof AbstractDialogActivity) {
            ((AbstractDialogActivity) getContext())
                    .showProgressDialog(
                            getContext().getString(R.string.live_permission_operating), true);
        }
    }

    @Override
    public void end(
            int errType,
            int errCode,
            String errMsg,
            NetScene scene) {

        if (scene == null) {
            return;
        }

        // Dispatches by command id, matching the two ids registered in the constructor. Any other
        // id is ignored.
        switch (scene.getCmdId()) {
            case 4640:
                handleBanList(errType, errCode, errMsg, scene);
                break;
            case 100:
                handleRemoveBan(errType, errCode, errMsg, scene);
                break;
            default:
                break;
        }
    }

    private void handleBanList(
            int errType,
            int errCode,
            String errMsg,
            NetScene scene) {
        // Cleared for every ban-list result, including errors and superseded scenes, so load-more
        // can run again.
        loading = false;
        // This error path runs before the identity check below, so it handles errors from any
        // ban-list scene, not only the current one.
        if (!LiveUtils.isRetryableError(errType, errCode)) {
            onBanListError(errType, errCode, errMsg);
            ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            return;
        }
        if (scene != banListScene) {
            return;
        }
        LiveGetBanUserListScene liveGetBanUserListScene = (LiveGetBanUserListScene) scene;
        LZLiveBusinessPtlbuf.ResponseLiveGetBanUserList response =
                ((LiveGetBanUserListResponse) liveGetBanUserListScene.reqResp.getResponse()).response123;

        if (response == null) {
            onBanListError(errType, errCode, errMsg);
            return;
        }

        LogUtils.debug("ITLiveGetBanUserListScene rCode " + response.getRcode() + performanceId);

        // A missing rcode counts as a failure, the same as a non-zero one. The paging fields stay
        // unchanged.
        if (!response.hasRcode() || response.getRcode() != 0) {
            onBanListError(errType, errCode, errMsg);
            return;
        }

        // Both paging fields are updated only on success, so a failed page leaves the next request
        // using the previous performanceId.
        performanceId = response.getPerformanceId();
        hasMore = !response.getIsLastPage();

        // a first-page result replaces the list, later pages are appended
        if (liveGetBanUserListScene.count == 1) {
            banUsers.clear();
            banUsers.addAll(LiveBanUserInfo.createList(response.getBanUsersList()));
        } else {
            banUsers.addAll(LiveBanUserInfo.createList(response.getBanUsersList()));
        }

        // If the merged list is empty, for example a first page with no users, it goes to the
        // error path. That path shows the empty state when the current scene is a first-page one.
        if (banUsers == null || banUsers.size() <= 0) {
            onBanListError(errType, errCode, errMsg);
            return;
        }

        adapter.notifyDataSetChanged();

    }

    private void handleRemoveBan(
            int errType,
            int errCode,
            String errMsg,
            NetScene scene) {

        // Dismissed before any early return, so the dialog closes on error, on a stale result and
        // on success alike.
        Context context = getContext();
        if (context instanceof AbstractDialogActivity) {
            ((AbstractDialogActivity) context).dismissProgressDialog();
        }

        if (!LiveUtils.isRetryableError(errType, errCode)) {
            ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            return;
        }
        if (scene != manageUserScene) {
            return;
        }
        ManageUserScene removeScene = (ManageUserScene) scene;
        // The request scene's reqResp builds the response. It is cast to the responses package's
        // ManageUserScene class, which shares its simple name with the request class.
        LZUserPtlbuf.ResponseManageUser response =
                ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.ManageUserScene) manageUserScene.reqResp.buildResponse()).response;
        // On failure the row stays, and the prompt text from the response is shown.
        if (!response.hasRcode() || response.getRcode() != 0) {
            PromptUtil.getInstance().showPrompt(response.getPrompt());
            return;
        }

        // Removes by the index captured at tap time. For example, tapping row 3 of 5 leaves 4 rows
        // and animates only that removal.
        banUsers.remove(pendingPosition);
        adapter.notifyItemRemoved(pendingPosition);
        // Deleting the last row switches to the empty state without reloading.
        if (banUsers.size() <= 0) {
            showEmptyState();
        }
        ToastUtils.showLongToast(getContext(), "已解除");
    }

    private void onBanListError(
            int errType,
            int errCode,
            String errMsg) {
        // Only a failed first-page load shows the empty state. A failed later page keeps the rows
        // already shown.
        if (banListScene.count == 1) {
            showEmptyState();
        }
        LogUtils.debug(
                "ITLiveGetBanUserListScene errType: "
                        + errType
                        + " errCode: "
                        + errCode
                        + " errMsg: "
                        + errMsg
                        + " performanceId " + performanceId);
    }
}
