/*
 * Loads the manager list of a live session page by page into the manager dialog and lets a row's
 * operation send a set-manager request for that user, dropping the row on success. Pages are
 * requested with LiveGetManagerListScene and the row operation uses LiveSetManagerScene. end
 * routes command 4633 results to handleManagerList and command 4632 results to handleSetManager.
 * userId comes from restoreState and is sent with every request. The managers list is the same
 * instance the adapter holds, so each change to it is followed by a notify call.
 */
package com.dorvinia.lizhifm.livebusiness.live.views.dialogs.livemanager;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.LiveManagerInfo;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.live.views.adapters.LiveManagerAdapter;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.AbstractDialogActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveSetManagerScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.LiveGetManagerListScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.LiveGetManagerListResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.LiveSetManagerResponse;

public class ManagerListView extends LiveManagerListBase implements ITNetSceneEnd {

    private LiveManagerAdapter adapter;
    /**
     * The same instance is passed to the adapter in createAdapter, and each change here is
     * followed by a notify call.
     */
    private List<LiveManagerInfo> managers = new ArrayList<>();
    /**
     * Latest list request. handleManagerList drops results from any other scene, and
     * onManagerListError reads its type to detect a first-page failure.
     */
    private LiveGetManagerListScene managerListScene;
    private LiveSetManagerScene setManagerScene;
    /**
     * Row index recorded on tap and removed by handleSetManager on success. It stays -1 until a
     * tap.
     */
    private int selectedPosition = -1;

    /**
     * Read from the saved Bundle in restoreState. It stays 0 if restoreState is not called before
     * bindViews triggers the first load.
     */
    private long userId;
    /**
     * Starts true so load-more is allowed before the first response. After that it is set from the
     * response's last-page flag.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * Empty until the first successful page. It is then taken from each response and sent with the
     * next-page request.
     */
    private String performanceId = "";
    private boolean firstPage = true;

    public ManagerListView(Context context) {
        super(context);
        // Both ids are removed in unregisterListeners, which must be called to detach this view
        // from the net core.
        NetworkState.getNetCore().addNetSceneEndListener(4632, this);
        NetworkState.getNetCore().addNetSceneEndListener(4633, this);
    }

    @Override
    void setEmptyText(IconFontTextView iconView, TextView descriptionView) {
        iconView.setText(getContext().getString(R.string.live_manager_user_empty_icon));
        descriptionView.setText(getContext().getString(R.string.live_manager_user_empty_tip));
    }

    @Override
    int getListType() {
        return 1000;
    }

    @Override
    String getTitle() {
        return "我的管理";
    }

    @Override
    LiveManagerAdapter createAdapter() {
        adapter = new LiveManagerAdapter(getContext(), managers, getListType());
        adapter.setOnOperationListener(
                new LiveManagerAdapter.Action() {
                    @Override
                    public void onOperation(int index) {
                        // Drops taps whose index no longer exists in the list.
                        if (index >= 0 && index < managers.size()) {
                            Log.d("ILiveManagerDialog", "取消这位管理员操作...");

                            LiveManagerInfo listItem = managers.get(index);
                            if (listItem != null) {
                                selectedPosition = index;
                                setManager(listItem.getUserId());
                            }
                        }
                    }
                });
        return adapter;
    }

    @Override
    void loadFirstPage() {
        loadManagerList();
    }

    @Override
    void loadNextPage() {
        // Set before sending, so isLoading2 reports true until handleManagerList clears it.
        this.loading = true;
        NetworkState.getNetCore().cancel(managerListScene);
        // Replaces the current scene after cancelling it. The last argument is 2 here and 1 in
        // loadManagerList, and handleManagerList treats type 1 as a first page.
        managerListScene = new LiveGetManagerListScene(performanceId, userId, 2);
        NetworkState.getNetCore().send(managerListScene);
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
        // getLong returns 0 when the key is absent, and userId then stays 0.
        this.userId = savedInstanceState.getLong("myliveid");
    }

    @Override
    void unregisterListeners() {
        NetworkState.getNetCore().cancel(this.managerListScene);
        NetworkState.getNetCore().cancel(this.setManagerScene);
        NetworkState.getNetCore().removeNetSceneEndListener(4632, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4633, this);
    }

    private void loadManagerList() {
        if (managerListScene != null) {
            NetworkState.getNetCore().cancel(managerListScene);
        }
        managerListScene = new LiveGetManagerListScene(performanceId, userId, 1);
        NetworkState.getNetCore().send(managerListScene);
    }

    private void setManager(long managerId) {
        if (setManagerScene != null) {
            NetworkState.getNetCore().cancel(setManagerScene);
        }
        // Sends userId, the tapped row's user id and 2. Any earlier pending request is cancelled
        // above, so only the newest passes the identity check in handleSetManager.
        setManagerScene = new LiveSetManagerScene(userId, managerId, 2);
        NetworkState.getNetCore().send(setManagerScene);

        // The progress dialog appears only when the context is an AbstractDialogActivity. It is
        // dismissed at the start of handleSetManager.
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

        // Routes by command id. Ids other than the two registered ones are ignored.
        switch (scene.getCmdId()) {
            case 4633:
                handleManagerList(errType, errCode, errMsg, scene);
                break;
            case 4632:
                handleSetManager(errType, errCode, errMsg, scene);
                break;
            default:
                break;
        }
    }

    private void handleManagerList(
            int errType,
            int errCode,
            String errMsg,
            NetScene scene) {
        // Cleared for every list result, including errors and superseded scenes.
        loading = false;
        // This error path comes before the identity check, so it also handles errors from an
        // earlier list scene.
        if (!LiveUtils.isRetryableError(errType, errCode)) {
            onManagerListError(errType, errCode, errMsg);
            ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            return;
        }
        if (scene != managerListScene) {
            return;
        }
        LiveGetManagerListScene liveGetManagerListScene = (LiveGetManagerListScene) scene;
        LZLiveBusinessPtlbuf.ResponseLiveGetManagerList response =
                ((LiveGetManagerListResponse) liveGetManagerListScene.reqResp.getResponse()).response124;

        if (response == null) {
            onManagerListError(errType, errCode, errMsg);
            return;
        }

        LogUtils.debug(
                "ITLiveGetManagerListScene rCode " + response.getRcode() + performanceId);

        // A missing or non-zero rcode is a failure, and the paging fields stay as they were.
        if (!response.hasRcode() || response.getRcode() != 0) {
            onManagerListError(errType, errCode, errMsg);
            return;
        }

        performanceId = response.getPerformanceId();
        hasMore = !response.getIsLastPage();
        // a first-page result replaces the list, later pages are appended
        if (liveGetManagerListScene.type == 1) {
            managers.clear();
            managers.addAll(LiveManagerInfo.createList(response.getManagersList()));
        } else {
            managers.addAll(LiveManagerInfo.createList(response.getManagersList()));
        }

        // If the merged list is empty, for example a first page with zero managers, it is routed
        // to the error path so the empty state can show.
        if (managers == null || managers.size() <= 0) {
            onManagerListError(errType, errCode, errMsg);
            return;
        }
        adapter.notifyDataSetChanged();

    }

    private void handleSetManager(
            int errType,
            int errCode,
            String errMsg,
            NetScene scene) {

        // Dismissed before any early return, so the dialog closes on every outcome.
        Context context = getContext();
        if (context instanceof AbstractDialogActivity) {
            ((AbstractDialogActivity) context).dismissProgressDialog();
        }

        if (!LiveUtils.isRetryableError(errType, errCode)) {
            ToastUtils.showNetworkError(getContext(), errType, errCode, errMsg, scene);
            return;
        }
        if (scene != setManagerScene) {
            return;
        }
        // This local shadows the field. After the identity check above, both refer to the same
        // object.
        LiveSetManagerScene setManagerScene = (LiveSetManagerScene) scene;
        LZLiveBusinessPtlbuf.ResponseLiveSetManager response =
                ((LiveSetManagerResponse) setManagerScene.reqResp.getResponse()).response125;

        // On failure the row stays, and the prompt text from the response is shown.
        if (!response.hasRcode() || response.getRcode() != 0) {
            PromptUtil.getInstance().showPrompt(response.getPrompt());
            return;
        }

        // Removes the row recorded at tap time. For example, selectedPosition 0 in a one-row list
        // empties it, and the check below then shows the empty state.
        managers.remove(this.selectedPosition);
        adapter.notifyItemRemoved(selectedPosition);
        if (managers.size() <= 0) {
            showEmptyState();
        }
        ToastUtils.showLongToast(getContext(), "已取消");
    }

    private void onManagerListError(
            int errType,
            int errCode,
            String errMsg) {
        // A failed later page keeps the existing rows. Only a first-page failure shows the empty
        // state.
        if (managerListScene.type == 1) {
            showEmptyState();
        }
        LogUtils.debug(
                "ITLiveGetManagerListScene errType: "
                        + errType
                        + " errCode: "
                        + errCode
                        + " errMsg: "
                        + errMsg
                        + " performanceId " + performanceId);
    }
}
