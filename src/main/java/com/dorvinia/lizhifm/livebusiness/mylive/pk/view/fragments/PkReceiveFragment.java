/*
 * Shows incoming invitations and a switch that turns receiving them on or off. initData reads the
 * live id, the stored switch value and a sorted invite list from LivePkManager, then registers for
 * EventBus. onPkInfoUpdate reloads the list on the main thread until onDestroy unregisters.
 * Toggling the switch sends a PkPromptScene, saves the choice, updates list visibility and the
 * host activity's count, then logs an event. Each row reports refuse or accept to the inner
 * adapter. Refuse cancels and removes the invite. Accept may first ask for confirmation, then
 * invites and closes the activity.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.views.LivePkInviteItem;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.net.scene.PkPromptScene;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkInfoUpdateEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkReceiveFragment extends BaseWrapperFragment
{
    public static PkReceiveFragment newInstance(long liveId){
        PkReceiveFragment fragment = new PkReceiveFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("live_id", liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.m_listview)
    ListView mInviteListView;
    @BindView(R2.id.m_empty_view)
    View mEmptyView;
    @BindView(R2.id.m_switch)
    SwitchButton mSwitchButton;

    private InviteAdapter adapter;

    private List<PkInfo> invites;
    /**
     * Opposite of the switch: a stored value of 2 means receiving is on, matching the 2 that
     * onSwitch sends; any other value means off.
     */
    private boolean receiveDisabled;

    private long liveId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_receive_pk;
    }

    @Override
    protected void initData() {
        liveId = getArguments().getLong("live_id");
        receiveDisabled = LivePreferences.getPkSwitch() != 2;
        invites = new ArrayList<>();
        invites.clear();
        invites.addAll(LivePkManager.getInstance().getSortedPkList());
        // The adapter holds the same invites list, so later clear and addAll calls change its data
        // directly.
        adapter = new InviteAdapter(getContext(), invites);
        mInviteListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        mSwitchButton.setChecked(!receiveDisabled);
        updateListVisibility();
        // Registered after the list and adapter exist, since onPkInfoUpdate uses both.
        EventBus.getDefault().register(this);
    }

    @OnClick(2131494046)
    void onSwitch(){
        // The handler flips the switch itself, then derives receiveDisabled from the new state.
        mSwitchButton.setChecked(!mSwitchButton.isChecked());
        receiveDisabled = !mSwitchButton.isChecked();
        // Sends 1 when receiving is turned off and 2 when it is turned on.
        NetworkState.getNetCore().send(new PkPromptScene(1, receiveDisabled ? 1 : 2));
        LivePreferences.setPkSwitch(receiveDisabled);
        updateListVisibility();
        if(getActivity() instanceof LivePkActivity){
            ((LivePkActivity) getActivity()).updateReceiveCountUi();
        }
        // Logs status 1 for on and 0 for off.
        UmsAgent.onEvent(getContext(), "EVENT_LIVE_PK_SWITCH", String.format(Locale.CHINA, "{\"status\": %d}", receiveDisabled ? 0 : 1));
    }

    private void updateListVisibility(){
        // The list is shown only when receiveDisabled is true and there is at least one invite; in
        // every other case the empty view is shown.
        boolean needShowList = receiveDisabled && (!invites.isEmpty());
        mEmptyView.setVisibility(needShowList ? View.GONE : View.VISIBLE);
        mInviteListView.setVisibility(needShowList ? View.VISIBLE : View.GONE);
        if(needShowList){
            // Posting runs the refresh after the current frame's work, so the list that was just
            // made visible redraws with the current invites.
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    @OnClick(R2.id.m_switch_tips)
    void showPkTips(){
        CommonDialog.showMessageDialog(getActivity(),
                getString(R.string.prompt_title), getString(R.string.pk_toggle_tips)).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkInfoUpdate(PkInfoUpdateEvent event){
        LogUtils.debug("onPkInfoUpdate");
        // The adapter is only notified through updateListVisibility, and only when the list is
        // shown.
        invites.clear();
        invites.addAll(LivePkManager.getInstance().getSortedPkList());
        updateListVisibility();
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initData.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private class InviteAdapter extends ArrayAdapter<PkInfo> implements LivePkInviteItem.OnPkInviteItemListener
    {
        public InviteAdapter(@NonNull Context context, @NonNull List<PkInfo> objects) {
            super(context, R.layout.item_pk_invite_list, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Recycled rows are reused as LivePkInviteItem, and their data and listener are set
            // again for the new position.
            if(convertView == null){
                convertView = new LivePkInviteItem(getContext());
            }
            LivePkInviteItem item = (LivePkInviteItem) convertView;
            item.setData(position, getItem(position));
            item.setOnPkInviteItemListener(this);
            return convertView;
        }

        @Override
        public void onRefuse(int position, PkInfo pkInfo) {
            LivePkManager.getInstance().cancelPk(pkInfo);
            // Removes the invite from the shared list; updateListVisibility then refreshes the
            // rows, or shows the empty view if none are left.
            invites.remove(pkInfo);
            updateListVisibility();
            // The type is "0" when isFlagBitClear() is true and "1" otherwise.
            UmsAgent.onEvent(getContext(), "EVENT_LIVE_PK_REFUSED", String.format(Locale.CHINA, "{\"type\": \"%s\"}", pkInfo.isFlagBitClear() ? "0" : "1"));
        }

        @Override
        public void onAccept(int position, PkInfo pkInfo) {
            // flag bit 2 requires a confirmation dialog first
            if((pkInfo.flag & 2) > 0){
                // The cancel button has no action; only the confirm button runs acceptInvite.
                Dialog dialog = CommonDialog.showTwoButtonDialog(getBaseActivity(),
                        getString(R.string.pk_accept_title),
                        getString(R.string.pk_accept_tips),
                        getString(R.string.cancel), null,
                        getString(R.string.pk_accept_ok), new Runnable() {
                            @Override
                            public void run() {
                                acceptInvite(pkInfo);
                            }
                        });
                // The dialog window is centred and sized from a dimension before show() is called.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                params.width = (int) getResources().getDimension(R.dimen.dialog_layout_width);
                window.setAttributes(params);
                dialog.show();
            }else{
                acceptInvite(pkInfo);
            }
            // Logged on every accept tap, even when the confirmation dialog is later cancelled.
            UmsAgent.onEvent(getContext(), "EVENT_LIVE_PK_ACCEPT", String.format(Locale.CHINA, "{\"type\": \"%s\"}", pkInfo.isFlagBitClear() ? "0" : "1"));
        }

        private void acceptInvite(PkInfo pkInfo){
            LivePkManager.getInstance().invitePk(pkInfo);
            // After accepting, the host activity is closed if the fragment is still attached.
            if(getActivity() != null){
                getActivity().finish();
            }
        }
    }
}
