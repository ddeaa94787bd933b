/*
 * Shows the host lineup (sequence) for one live room and lets the user apply for or cancel a
 * schedule slot, run operations on lineup entries and follow hosts. Two presenters do the requests
 * and answer through the IView callbacks here: ChannelSequencePresenter polls and delivers the
 * lineup list, follow relations and entry-operation results, while SchedulePresenter handles
 * schedule status and applications. Every result ends up in sequenceList, the one list behind the
 * RecyclerView adapter, which is changed in place and then redrawn. EventBus events for subscribe
 * success, login and lineup status push further updates into the same list. init must run after
 * the views are bound; onDestroyView stops polling and unbinds the views, and onDestroy releases
 * both presenters.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.livebusiness.common.utils.ToastThrottle;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LoginStateEvent;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost.ChannelSequencePresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost.SchedulePresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelSequenceComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLineUpStatusEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.SequenceInfo;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.SequenceItemView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.adapters.SequenceItemAdapter;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelSequenceFragment extends BaseFragment implements ChannelSequenceComponent.IView, ManageScheduleComponent.IView {
    @BindView(R.id.live_entmode_refresh_recycler_layout)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_apply)
    TextView mTvApply;
    private View rootView;
    private Unbinder unbinder;
    private long liveId;
    private ProviderAdapter adapter;
    private SequenceItemAdapter sequenceItemAdapter;
    /**
     * Backing list of the ProviderAdapter; it is only cleared and refilled, never replaced, so the
     * adapter always sees the current contents.
     */
    private List<SequenceInfo> sequenceList = new ArrayList<>();
    private UserCardDialog userCardDialog;
    private ChannelSequenceComponent.IPresenter presenter;
    private SchedulePresenter manageSchedulePresenter;
    /**
     * Holds the most recently opened update dialog; onOperationTips and the query callbacks check
     * whether it is still showing before they touch it.
     */
    private CommonDialogBuilder commonDialogHelper;
    /**
     * Set from the latest update dialog and kept after that dialog closes; the query callbacks
     * write into it.
     */
    private EmojiTextView matchFmTextView;
    private TextView errorTipsView;
    /**
     * Filled only in init when a session exists, so it stays 0 for a guest; updateFollowState uses
     * it to mark the user's own entry.
     */
    private long loginUserId;
    /**
     * Cached so each refreshed list can get the follow flags again; set to null in onDestroy.
     */
    private List<LZModelsPtlbuf.usersRelation> userRelations = new ArrayList<>();//当前用户与在队列主持人的关系

    /**
     * The id is stored under "key_live_id", which init reads back.
     */
    public static ChannelSequenceFragment newInstance(long liveId) {
        ChannelSequenceFragment fragment = new ChannelSequenceFragment();
        Bundle args = new Bundle();
        args.putLong("key_live_id", liveId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before init because initRecyclerView uses mRecyclerView at once.
        unbinder = ButterKnife.bind(this, rootView);
        init();
        return rootView;
    }

    protected int getLayoutId() {
        return R.layout.fragment_channelsequence;
    }

    protected void init() {
        // Falls back to 0 when the argument is missing.
        liveId = getArguments().getLong("key_live_id", 0L);
        sequenceItemAdapter = new SequenceItemAdapter();
        adapter = new ProviderAdapter(sequenceList);
        // Items of type SequenceInfo are drawn by sequenceItemAdapter.
        adapter.register(SequenceInfo.class, sequenceItemAdapter);
        sequenceItemAdapter.setOnItemAvatarClickListener(new SequenceItemView.OnItemAvatarClickListener() {
            @Override
            public void onItemAvatarClick(int position, SequenceInfo item, View v) {
                LogUtils.debug("onItemAvatarClick");
                // Entries without a host or with a non-positive host id do not open a card.
                if (item == null || item.hostInfo == null || item.hostInfo.userId <= 0)
                    return;
                // The card dialog is built on the first click and reused afterwards; later clicks
                // call show with the new host id.
                if (userCardDialog == null) {
                    userCardDialog = new UserCardDialog(ChannelSequenceFragment.this.getActivity(), item.hostInfo.userId, liveId, LivePlayerHelper.getInstance().getStartTime());
                } else {
                    userCardDialog.show(item.hostInfo.userId, liveId, LivePlayerHelper.getInstance().getStartTime());
                }
            }
        });
        sequenceItemAdapter.setOnOperationClickListener(new SequenceItemView.OnOperationClickListener() {
            @Override
            public void onOperationClick(int position, SequenceInfo item, TextView operationName, int operationAction) {
                // Action 3 first asks for a number in the update dialog; any other action is sent
                // at once with an empty string in place of that number.
                if (operationAction == 3) {
                    showChannelUpdateDialog(item.sequenceId);
                } else {
                    presenter.requestManageSequence(liveId, "", item.sequenceId, operationAction);
                }
            }
        });
        sequenceItemAdapter.setOnSubscribeClickListener(new SequenceItemView.OnSubscribeClickListener() {
            @Override
            public void onSubscribeClick(int position, SequenceInfo item, View v) {
                LogUtils.debug("onSubscribeClick");
                UmsAgent.onEvent(getContext(), "EVENT_LIVE_CHANNEL_USERLOGO_QUEUE_FOLLOW");
                if (item != null && item.hostInfo != null) {
                    // Guests are sent to the login screen and no subscribe request is made.
                    if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                        if (presenter != null) {
                            presenter.subscribe(item.hostInfo.userId);
                        }
                    } else {
                        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                    }
                }
            }
        });
        initRecyclerView();
        // init can run again when the view is rebuilt on the same instance, so presenters left
        // from the earlier run are destroyed first and only one pair stays live.
        if (manageSchedulePresenter != null) {
            manageSchedulePresenter.onDestroy();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        manageSchedulePresenter = new SchedulePresenter(this);
        presenter = new ChannelSequencePresenter(this, liveId);
        presenter.startPolling();
        // Logged-in users get the schedule status (type 1) checked on open with the flag true; the
        // apply button sends the same type with false.
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            manageSchedulePresenter.requestManageScheduleStatus(liveId, 1, true);
        }
        // The check keeps a repeated init from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            loginUserId = SessionDbHolder.getSessionDb().getUid();
        }
    }

    /**
     * Builds the number-entry dialog for operation 3: each edit sends a host query, and OK sends
     * the operation with the typed text. The dialog stays open until onOperationTips reports op 3.
     */
    private void showChannelUpdateDialog(long sequenceId) {
        Dialog dialog = new Dialog(getContext(), R.style.CommonDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.channel_update_dialog);
        InterpretEditLineItem interpretEditLineItem = (InterpretEditLineItem) dialog.findViewById(R.id.edit_wand);
        interpretEditLineItem.setTitle(R.string.channel_please_input_wand);
        int textColor = getResources().getColor(R.color.color_4c000000);
        interpretEditLineItem.setTitleColor(textColor);
        interpretEditLineItem.setDescriptionColor(textColor);
        interpretEditLineItem.setDividerColor(textColor);
        interpretEditLineItem.setDescriptionHintColor(textColor);
        interpretEditLineItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        interpretEditLineItem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.debug("afterTextChanged==" + s);
                // Every non-empty edit sends a query; answers arrive in onQueryHostResponse or
                // onNotMatchTips.
                if (!TextUtils.isEmpty(s)) {
                    presenter.requestQueryHost(s.toString());
                }
            }
        });
        matchFmTextView = (EmojiTextView) dialog.findViewById(R.id.macth_fm);
        errorTipsView = (TextView) dialog.findViewById(R.id.tv_error_tips);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.dialog_cancel);
        TextView okBtn = (TextView) dialog.findViewById(R.id.dialog_ok);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interpretEditLineItem != null && interpretEditLineItem.getTxvDesc() != null) {
                    SoftKeyboardUtil.hideKeyboard(interpretEditLineItem.getTxvDesc(), false);
                }
                dialog.dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (interpretEditLineItem != null) {
                    String rightWnad = interpretEditLineItem.getEditString();
                    // Empty input only shows a toast; nothing is sent and the dialog stays open.
                    if (TextUtils.isEmpty(rightWnad)) {
                        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_please_input_rightwand));
                    }else{
                        if (interpretEditLineItem != null && interpretEditLineItem.getTxvDesc() != null) {
                            SoftKeyboardUtil.hideKeyboard(interpretEditLineItem.getTxvDesc(), false);
                        }
                        // The dialog is not dismissed here; the op 3 success path closes it.
                        presenter.requestManageSequence(liveId, rightWnad, sequenceId, 3);
                    }
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (interpretEditLineItem != null && interpretEditLineItem.getTxvDesc() != null && getActivity() != null) {
                    SoftKeyboardUtil.hideKeyboard(getActivity(), true);
                }
            }
        });

        initDialogWindow(dialog);
        // Replaces the previous helper, so only the newest update dialog is tracked.
        commonDialogHelper = new CommonDialogBuilder((BaseActivity) getActivity(), dialog);
        commonDialogHelper.show();

        if (interpretEditLineItem != null && interpretEditLineItem.getTxvDesc() != null) {
            // The keyboard toggle waits 300 ms so it runs after the dialog has been shown.
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftKeyboardUtil.toggleKeyboard(interpretEditLineItem.getTxvDesc());
                }
            }, 300L);
        }
    }

    private void initDialogWindow(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The window is centered and its width comes from the shared dialog width dimension.
        layoutParams.width = (int) dialog.getContext().getResources().getDimension(com.dorvinia.lizhifm.common.R.dimen.dialog_layout_width);
        window.setAttributes(layoutParams);
    }

    private void initRecyclerView() {
        mRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // 10 dp of vertical padding, converted to pixels for this device.
        mRecyclerView.setPadding(0, DensityUtils2.dpToPx(getContext(), 10.0f), 0, DensityUtils2.dpToPx(getContext(), 10.0f));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Polling stops and the views are unbound here, but the presenters live on until onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.stopPolling();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (manageSchedulePresenter != null) {
            manageSchedulePresenter.onDestroy();
        }
        // onResponseHostsSequenceList checks for null before it reuses the cached relations.
        userRelations = null;
    }

    /**
     * 请求管理排期，我的排期状态
     */
    @OnClick(R.id.tv_apply)
    public void onApplyBtnClick() {
        UmsAgent.onEvent(getContext(), "EVENT_LIVE_CHANNEL_USERLOGO_QUEUE_APPLY");
        // Status type 1 with false; the answer comes back through one of the schedule status
        // callbacks below.
        manageSchedulePresenter.requestManageScheduleStatus(liveId, 1, false);
    }

    /**
     * 当前正在上现场，不可申请排期
     */
    @Override
    public void onCurrentlyLive(String title, String content) {
        // A single-button notice; its confirm action does nothing.
        Dialog dialog = CommonDialog.showConfirmDialogWithOk(getContext(), title,
                content, getResources().getString(R.string.channel_live_dialog_sure), new Runnable() {
                    @Override
                    public void run() {

                    }
                });
        CommonDialogBuilder commonDialogHelper = new CommonDialogBuilder((BaseActivity) getActivity(), dialog);
        commonDialogHelper.show();
    }

    /**
     * 现场管理没结束，不允许申请排期
     */
    @Override
    public void onSchedulingIsNotAllowed() {
        // The apply button is hidden and the lineup is reloaded so it matches the new state.
        if (mTvApply != null) {
            mTvApply.setVisibility(View.GONE);
        }
        //刷新排期列表
        if (presenter != null) {
            presenter.requestHostsSequenceList();
        }
    }

    /**
     * 可以申请排期。
     */
    @Override
    public void onSchedulingCanBeApplied(String title, String content) {
        Dialog dialog = CommonDialog.showTwoButtonDialog(getContext(), title,
                content, getResources().getString(R.string.channel_live_dialog_cancel), new Runnable() {
                    @Override
                    public void run() {

                    }
                }, getResources().getString(R.string.channel_live_dialog_sure), new Runnable() {
                    @Override
                    public void run() {
                        if (manageSchedulePresenter != null) {
                            // Confirming sends type 2 with the live id from LivePlayerHelper, not
                            // this fragment's liveId.
                            manageSchedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 2, false);
                        }
                    }
                });
        CommonDialogBuilder commonDialogHelper = new CommonDialogBuilder((BaseActivity) getActivity(), dialog);
        commonDialogHelper.show();
    }

    /**
     * 再次排期。
     */
    @Override
    public void onHaveScheduling(String title, String content) {
        Dialog dialog = CommonDialog.showTwoButtonDialog(getContext(), title,
                content, getResources().getString(R.string.channel_live_dialog_cancel), new Runnable() {
                    @Override
                    public void run() {

                    }
                }, getResources().getString(R.string.channel_live_dialog_sure), new Runnable() {
                    @Override
                    public void run() {
                        if (manageSchedulePresenter != null) {
                            // Same flow as onSchedulingCanBeApplied, but confirming sends type 3.
                            manageSchedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 3, false);
                        }
                    }
                });
        CommonDialogBuilder commonDialogHelper = new CommonDialogBuilder((BaseActivity) getActivity(), dialog);
        commonDialogHelper.show();
    }

    /**
     * 排期成功
     */
    @Override
    public void onScheduleSuccess() {
        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_live_apply_schedule_success));
        if (presenter != null) {
            presenter.requestHostsSequenceList();
        }
    }

    /**
     * 取消排期成功
     */
    @Override
    public void onCancelScheduleSuccess() {
        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_live_cancle_schedule_success));
        // The button label goes back to the apply text after a cancel.
        mTvApply.setText(getResources().getString(R.string.channel_live_apply_onlive));
        //刷新排期列表
        if (presenter != null) {
            presenter.requestHostsSequenceList();
        }
    }

    /**
     * 显示进度
     */
    @Override
    public void showProgress() {
        // Progress dialog with its second argument true and an empty callback.
        showProgressDialog2(getResources().getString(R.string.channel_live_requesting_status), true, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * 关闭进度
     */
    @Override
    public void dissProgress() {
        dismissProgressDialog();
    }

    /**
     * 请求错误
     */
    @Override
    public void onRequestError() {
        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_request_error));
    }

    /**
     * 显示下线按钮
     */
    @Override
    public void showLineButton(boolean isShow) {
        // Only true changes anything; false leaves the button as it was.
        if (isShow) {
            mTvApply.setVisibility(View.VISIBLE);
            mTvApply.setText(getResources().getString(R.string.channel_live_apply_cancel));
        }
    }

    /**
     * 显示申请按钮
     */
    @Override
    public void showApplyButton(boolean isShow) {
        if (isShow) {
            mTvApply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 响应主持人排期列表
     */

    @Override
    public void onResponseHostsSequenceList(List<SequenceInfo> list) {
        // Refills the shared list in place, puts back the cached follow flags so a refresh keeps
        // them, then redraws the whole list.
        sequenceList.clear();
        sequenceList.addAll(list);
        if (userRelations != null && userRelations.size() > 0) {
            updateFollowState(userRelations);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 是否为管家
     */
    @Override
    public void onIsToSteward(boolean isToSteward) {
        // Only when the user is not a steward: polling stops and follow state is fetched; for a
        // steward polling goes on.
        if (!isToSteward) {
            presenter.stopPolling();
            refreshFollowState();
        }
    }

    /**
     * 不是管家的时候，刷新在队列主持人是否已关注的状态
     */
    private void refreshFollowState() {
        // Logged in: collects host ids in list order, skipping entries without a host, and asks
        // for relations with the value 1L. Guest: clears every flag and redraws.
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            long userId = SessionDbHolder.getSessionDb().getUid();
            List<Long> toUserIds = new ArrayList<>();
            for (int i = 0; i < sequenceList.size(); i++) {
                SequenceInfo sequenceInfo = sequenceList.get(i);
                if (sequenceInfo.hostInfo != null) {
                    long toUserid = sequenceInfo.hostInfo.userId;
                    toUserIds.add(toUserid);
                }
            }
            presenter.requestUserRelations(userId, toUserIds, 1L);
        } else {
            for (int i = 0; i < sequenceList.size(); i++) {
                SequenceInfo sequenceInfo = sequenceList.get(i);
                // visible is the per-item flag this class sets true for followed hosts and for the
                // user's own entry.
                sequenceInfo.visible = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveMessageSubscribeSuccessEvent(LiveSubscribeSuccessEvent event) {
        // Events with user id 0 are ignored; each matching entry not yet flagged is flagged and
        // only that row is redrawn.
        if (event != null && event.userId != 0) {
            for (int i = 0; i < sequenceList.size(); i++) {
                SequenceInfo sequenceInfo = sequenceList.get(i);
                if (sequenceInfo.hostInfo != null && sequenceInfo.hostInfo.userId == event.userId && !sequenceInfo.visible) {
                    sequenceInfo.visible = true;
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(LoginStateEvent event) {
        // A successful login reloads the lineup.
        if (event.value) {
            presenter.requestHostsSequenceList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelLiveLineUpStatus(ChannelLineUpStatusEvent event) {
        LogUtils.debug("ChannelLiveLineUpStatuEvent push = %s", String.valueOf(event.value));
        // Only pushes for this live are handled, and only status 5, which resets the button label,
        // hides the button and reloads the lineup.
        if (event.value != null && event.value.liveId == liveId) {
            if (manageSchedulePresenter != null) {
                switch (event.value.status) {
                    case 5:

                        if (mTvApply != null) {
                            mTvApply.setText(getResources().getString(R.string.channel_live_apply_onlive));
                            mTvApply.setVisibility(View.GONE);
                        }
                        //刷新排期列表
                        if (presenter != null) {
                            presenter.requestHostsSequenceList();
                        }
                        break;

                }
            }
        }
    }

    @Override
    public void onResponseUserRelations(List<LZModelsPtlbuf.usersRelation> userRelations) {
        // Kept so later list refreshes can apply the same relations again.
        this.userRelations = userRelations;
        updateFollowState(userRelations);
        adapter.notifyDataSetChanged();
    }

    /**
     * For each entry with a host, scans the relations in order. A relation with the same target id
     * and bit 0 set makes the entry visible and ends the scan; any other relation sets it false,
     * or true and ends the scan when the host is the logged-in user. Example: host 42 with
     * relations [{to 7, flag 1}, {to 42, flag 3}] is set false at j=0, then true at j=1 because 3
     * & 1 = 1. With no relations, or with no host, the entry is left unchanged.
     */
    private void updateFollowState(List<LZModelsPtlbuf.usersRelation> userRelations) {
        for (int i = 0; i < sequenceList.size(); i++) {
            SequenceInfo sequenceInfo = sequenceList.get(i);
            for (int j = 0; j < userRelations.size(); j++) {
                LZModelsPtlbuf.usersRelation usersRelation = userRelations.get(j);
                if (sequenceInfo.hostInfo != null) {
                    if (sequenceInfo.hostInfo.userId == usersRelation.getToUserId() && (usersRelation.getFlag() & 1L) == 1L) {
                        sequenceInfo.visible = true;
                        break;
                    } else {
                        sequenceInfo.visible = false;
                        if (sequenceInfo.hostInfo.userId == loginUserId) {
                            sequenceInfo.visible = true;
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onOperationTips(int op) {
        // op 1 only shows a toast; op 3 also reloads and closes the update dialog; op 2 also
        // reloads; any other value does nothing.
        if (op == 1) {//上线
            ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_holdonlive_success));
        } else if (op == 3) {//修改
            ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_update_success));
            if (presenter != null) {
                presenter.requestHostsSequenceList();
            }
            if (commonDialogHelper != null) {
                if (commonDialogHelper.isShowing()) {
                    commonDialogHelper.dismiss();
                }
            }
        } else if (op == 2) {//下线
            ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_outlive_success));
            if (presenter != null) {
                presenter.requestHostsSequenceList();
            }
        }
    }

    @Override
    public void onQueryHostResponse(SimpleUser simpleUser) {
        // The match is shown only while the update dialog is open and a user came back. The user
        // id goes into the view's tag and any earlier error text is cleared.
        if (commonDialogHelper != null && commonDialogHelper.isShowing() && simpleUser != null) {
            if (matchFmTextView != null) {
                matchFmTextView.setVisibility(View.VISIBLE);
                matchFmTextView.setText(getResources().getString(R.string.channel_match_format, simpleUser.name));
                matchFmTextView.setTag(Long.valueOf(simpleUser.userId));
            }
            if (errorTipsView != null) {
                errorTipsView.setText("");
            }
        } else {
            if (matchFmTextView != null) {
                matchFmTextView.setText("");
            }
        }
    }

    @Override
    public void onNotMatchTips(String otherTips) {
        // While the update dialog is open the message appears inline and the match text is
        // cleared; otherwise it is shown as a toast.
        if (commonDialogHelper != null && commonDialogHelper.isShowing() && otherTips != null) {
            if (errorTipsView != null) {
                errorTipsView.setVisibility(View.VISIBLE);
                errorTipsView.setText(otherTips);
            }
            if (matchFmTextView != null) {
                matchFmTextView.setText("");
            }
        } else {
            ToastThrottle.getInstance().showToast(getContext(), otherTips);
        }
    }
}
