package com.dorvinia.lizhifm.usercenter.main.view.delegate;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.utils.NumberFormatUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.bar.CommonTextItemBarView;
import com.dorvinia.lizhifm.common.base.views.widget.bar.RedBubbleItemBarView;
import com.dorvinia.lizhifm.common.base.views.widget.bar.TipsBubbleItemBarView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.usercenter.R;
import com.dorvinia.lizhifm.usercenter.fragment.UserCenterFragmentPresenter;
import com.dorvinia.lizhifm.usercenter.main.view.activity.LzLabActivity;
import com.dorvinia.lizhifm.usercenter.main.view.util.PartyTipsPreferences;
import com.dorvinia.lizhifm.util.CommonSystemUtils;
import com.dorvinia.lizhifm.util.LoginChecker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the "mine" entry rows. It fills in the counts and badges and routes each row tap.
 * It listens to three notification keys and to the conversation storage so the unread badge can
 * change while the page is shown.
 */
public class MineEntryDelegate extends UserCenterFragmentPresenter implements OpenLivePermissionComponent.IView, NotificationObserver, StorageColumnListener {

    @BindView(R.id.bv_draft)
    CommonTextItemBarView bvDraft;

    @BindView(R.id.bv_my_like)
    CommonTextItemBarView bvMyLike;

    @BindView(R.id.bv_my_playlist)
    CommonTextItemBarView bvMyPlaylist;

    @BindView(R.id.bv_lab)
    TipsBubbleItemBarView bvLab;

    @BindView(R.id.bv_message)
    RedBubbleItemBarView bvMessage;

    @BindView(R.id.ll_record_live)
    LinearLayout llRecordAndLive;

    private Unbinder unbinder;

    private long lastClickTime;

    private OpenLivePermissionComponent.IPresenter livePermissionPresenter;

    public MineEntryDelegate(BaseFragment fragmentWeakReference) {
        super(fragmentWeakReference);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Binding must come first: the refresh methods and click handlers below read the bound row
        // views.
        unbinder = ButterKnife.bind(this, v);
        NotificationCenter.getInstance().addObserver("notification_key_new_message_update", this);
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        IMessageModuleDBService messageModuleDB = ServiceLocator.MessageServices.messageModuleDB;
        // The message module can be absent from the service locator. The storage listener is then
        // never registered, and updateMessageBadge returns early for the same reason.
        if (null != messageModuleDB)
            messageModuleDB.getConversationStorage().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        onDestroy();
    }

    // Refreshes the entry counts and the record/live row for the current session.
    @Override
    public void onDestroy() {
        long userId = SessionDbHolder.getSessionDb().getUid();
        // Counts are hidden first so a logged-out session (uid 0 or below) shows no stale numbers
        // from an earlier login.
        bvDraft.showRightText(false);
        bvMyLike.showRightText(false);
        bvMyPlaylist.showRightText(false);
        if (userId > 0) {
            llRecordAndLive.setVisibility(View.VISIBLE);
            bvDraft.showRightText(true);
            // Drafts are counted per user id, so this call happens only inside the logged-in
            // branch.
            int count = ServiceLocator.HostServices.hostModuleDB.getDraftCount(userId);
            bvDraft.setRightText(String.valueOf(count));
            bvMyLike.showRightText(true);
            bvMyLike.setRightText(NumberFormatUtil.formatCount(SessionDbHolder.getSessionDb().getValueOrDefault(73, 0)));
            bvMyPlaylist.showRightText(true);
            bvMyPlaylist.setRightText(NumberFormatUtil.formatCount(SessionDbHolder.getSessionDb().getValueOrDefault(72, 0)));
        } else {
            llRecordAndLive.setVisibility(View.GONE);
        }
        // This runs for both logged-in and logged-out sessions; the tip bubble does not depend on
        // login.
        updateLabTips();
    }

    @Override
    public void onVisible() {
        super.onVisible();

        if (null != unbinder) {
            unbinder.unbind();
        }

        NotificationCenter.getInstance().removeObserver("notification_key_new_message_update", this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
        IMessageModuleDBService messageModuleDB = ServiceLocator.MessageServices.messageModuleDB;
        if (null != messageModuleDB)
            messageModuleDB.getConversationStorage().removeListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        updateMessageBadge();
    }

    @OnClick(R.id.btn_record)
    public void onRecordClicked() {
        if (!isRapidClick()) {
            // All rows that call isRapidClick share one lastClickTime. A tap here also blocks any
            // other such row for one second.
            RouteLauncher.openPlayerByFlags(getActivity2(), 1, true, true, 1001);
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_PUBLIC_ISSUE_VOICE_CLICK");
        }
    }

    @OnClick(R.id.btn_live)
    public void onLiveClicked() {
        if (!isRapidClick()) {
            // The presenter is created on the first accepted tap and reused afterwards. If the
            // host returns null, it is requested again on the next tap.
            if (livePermissionPresenter == null) {
                livePermissionPresenter = ServiceLocator.HostServices.hostModule.getOpenLivePermissionPresenter(this);
            }
            if (livePermissionPresenter != null) {
                livePermissionPresenter.requestOpenLivePermission();
            }
            // The event is reported even when no presenter could be obtained.
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_PUBLIC_ISSUE_LIVE_CLICK");
        }
    }

    @OnClick(R.id.bv_message)
    public void onBvMessageClicked() {
        if (!isRapidClick()) {
            // The event is reported before the login check, so taps while logged out are still
            // counted.
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_MESSAGE_CLICK");
            if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
                RouteLauncher.openMessage(getActivity2(), 0);
            }
        }
    }

    @OnClick(R.id.bv_my_like)
    public void onBvMyLikeClicked() {
        // This uses the shared isFrequentCall throttle instead of isRapidClick. It neither updates
        // nor is blocked by this delegate's lastClickTime.
        if (CommonSystemUtils.isFrequentCall() || getActivity2() == null) return;

        EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_LOVES_CLICK");
        if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
            RouteLauncher.openMyLikeVoices(getActivity2());
        }
    }

    @OnClick(R.id.bv_my_playlist)
    public void onBvMyPlaylistClicked() {
        if (CommonSystemUtils.isFrequentCall() || getActivity2() == null) return;

        EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_PLAYLISTS_CLICK");
        if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
            UmsAgent.a(getActivity2(), "EVENT_FINDER_SUB_COLLECT_LIST", null, 1, 1);
            RouteLauncher.openMyPlayList(getActivity2());
        }
    }


    @OnClick(R.id.bv_draft)
    public void onBvDraftClicked() {
        if (!isRapidClick() && getActivity2() != null) {
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_DRAFT_CLICK");
            if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
                RouteLauncher.openDraftList(getActivity2());
            }
        }
    }

    @OnClick(R.id.bv_wallet)
    public void onBvWalletClicked() {
        if (!isRapidClick()) {
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_MYPURSE_CLICK");
            if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
                RouteLauncher.openWalletWeb(getActivity2());
            }
        }
    }


    @OnClick(R.id.bv_my_level)
    public void onBvMyLevelClicked() {
        // Because of short-circuiting, a rapid second tap does not trigger the login redirect
        // either.
        if (!isRapidClick() && LoginChecker.checkLoginOrRedirect(getActivity2())) {
            JSONObject extra = null;
            Object e = AppConfig.getInstance().getExtra(2001);
            // Only a JSONObject extra is used. Any other type, or none, leaves the tap with just
            // the tracking event.
            if (e instanceof JSONObject) {
                extra = (JSONObject) e;
            }

            UmsAgent.b(getActivity2(), "EVENT_MY_WEALTH_RANK");
            if (extra != null) {
                try {
                    // A parse failure or a null action is logged or dropped, and the tap then does
                    // nothing further.
                    Action action = Action.parseJson(extra, "");
                    if (action != null) {
                        ServiceLocator.HostServices.actionService.action(action, getActivity2(), "");
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        }
    }

    @OnClick(R.id.bv_my_group)
    public void onBvMyGroupClicked() {
        if (!isRapidClick() && getActivity2() != null) {
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_MYGROUPS_CLICK");
            if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
                RouteLauncher.openDialogPage(getActivity2(), 0, null);
            }
        }
    }

    @OnClick(R.id.bv_lab)
    public void onBvLabClicked() {
        if (!isRapidClick()) {
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_LZHILAB_CLICK");
            getActivity2().startActivity(LzLabActivity.intentFor(getActivity2()));
            // The tip bubble is dismissed once the lab page has been opened.
            bvLab.hideTips();
        }
    }

    @OnClick(R.id.bv_help_and_callback)
    public void onBvHelpAndCallbackClicked() {
        if (!isRapidClick() && getActivity2() != null) {
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_HELP_CLICK");
            RouteLauncher.openHelpAndFeedback(getActivity2());
        }
    }

    @OnClick(R.id.bv_setting)
    public void onBvSettingClicked() {
        if (!isRapidClick() && getActivity2() != null) {
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_SETTINGS_CLICK");
            RouteLauncher.openSetting(getActivity2());
        }
    }

    @OnClick(R.id.bv_nj_center)
    public void onBvNjCenterClicked() {
        if (!isRapidClick() && getActivity2() != null) {
            EventTracker.reportSimpleEvent(getActivity2(), "EVENT_MY_HOME_ANCHORCENTER_CLICK");
            if (LoginChecker.checkLoginOrRedirect(getActivity2())) {
                ServiceLocator.HostServices.actionService.actionToNjCenter(getActivity2());
            }
        }
    }


    @Override
    public Context getObserverContext() {
        // Returns null once the fragment reference is empty or cleared.
        return fragmentRef != null && fragmentRef.get() != null ? fragmentRef.get().getActivity() : null;
    }

    @Override
    public void onNotify(String key, Object obj) {
        // Every registered key refreshes the badge the same way; login and logout change which
        // user's unread count applies.
        if (key.equals("notification_key_new_message_update")) {
            updateMessageBadge();
        } else if ("notifiLoginOk".equals(key) || "notifiLogOutOk".equals(key)) {
            updateMessageBadge();
        }
    }

    @Override
    public void notify(String s) {
        // Only the "*" column notification refreshes the badge; other column names are ignored.
        if ("*".equals(s)) {
            updateMessageBadge();
        }
    }


    @Override
    public void showProgress() {
        BaseActivity activity = getActivity2();
        if (activity != null) {
            activity.showProgressDialog("", true, null);
        }
    }

    @Override
    public void dissmissProgress() {
        if (getActivity2() != null) {
            getActivity2().dismissProgressDialog();
        }
    }

    @Override
    public BaseActivity getBaseActivity() {
        return getActivity2();
    }

    private void updateMessageBadge() {
        IMessageModuleService messageModule = ServiceLocator.MessageServices.messageModule;

        if (null == messageModule)
            return;

        // bvMessage is null after the views are unbound, so a late notification is dropped.
        if (bvMessage != null) {
            bvMessage.setRedBubbleText(messageModule.getAllUnreadCount());
        }
    }

    private void updateLabTips() {
        // The tip is shown at most once. It is marked as shown as soon as it is attached, not when
        // the row is tapped.
        if (bvLab != null && !PartyTipsPreferences.isPartyTipsShown()) {
            ImageView tipsView = new ImageView(AppContext.getContext());
            tipsView.setImageResource(R.drawable.lizhi_party_tips);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ScreenUtils.dpToPx(110), ScreenUtils.dpToPx(36));
            params.leftMargin = ScreenUtils.dpToPx(6);
            tipsView.setLayoutParams(params);
            bvLab.setTipsView(tipsView);
            PartyTipsPreferences.markPartyTipsShown();
        }
    }

    // A click within one second of the last accepted one counts as a repeat; a clock that went back resets the timer.
    public boolean isRapidClick() {
        long timeInMillis = System.currentTimeMillis();
        long timeDiff = timeInMillis - lastClickTime;
        if (timeDiff < 0) {
            lastClickTime = timeInMillis;
            return false;
        } else if (timeDiff < 1000) {
            // A repeat does not move lastClickTime. With an accepted tap at t=1000, taps at 1500
            // and 1999 are rejected and a tap at 2000 is accepted. Steady tapping therefore still
            // gets through once per second. The first tap always passes, because lastClickTime
            // starts at 0.
            return true;
        } else {
            lastClickTime = timeInMillis;
            return false;
        }
    }
}
