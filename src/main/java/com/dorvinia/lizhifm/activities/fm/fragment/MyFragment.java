/*
 * Renders the personal page: it binds views with ButterKnife, shows or hides entries by login
 * state, session values and AppConfig extras, and sends clicks to other screens or to actions
 * parsed from JSON. onCreateView registers the fragment with NotificationCenter, with the network
 * client for command ids 128, 512 and 378, and with three message storages, and onDestroy removes
 * those same registrations. The program-message storage listener is paired separately between
 * onStart and onStop. onResume re-renders every section and sends a sync request, and end()
 * re-renders only the sections a finished scene touches, while every storage callback recomputes
 * the message badge from storage.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.QRCodeActivity;
import com.dorvinia.lizhifm.activities.settings.FeedBackTypeActivity;
import com.dorvinia.lizhifm.activities.wallet.MyCoinActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.listeners.social.MessageDBListener;
import com.dorvinia.lizhifm.common.base.listeners.social.NotifyDBListener;
import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.MyGeneralItemView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.OpenLiveRoomScene;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.responses.OpenLiveRoomResponse;
import com.dorvinia.lizhifm.commonbusiness.login.router.LoginRouter;
import com.dorvinia.lizhifm.mine.TitleManager;
import com.dorvinia.lizhifm.mine.minorauth.presenter.OpenLivePermissionPresenter;
import com.dorvinia.lizhifm.mine.models.bean.TitleAction;
import com.dorvinia.lizhifm.mine.views.MyInfoHeaderView;
import com.dorvinia.lizhifm.model.TableCellItem;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.TableCellItemsResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestTableCellItemsScene;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.util.AppPreferences;
import com.dorvinia.lizhifm.views.TableCellItemView;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人页 fragment，主要负责页面ui的渲染和基础事件的处理
 */
public class MyFragment extends BaseFragment
        implements MessageDBListener, NotifyDBListener, ProgramMessageDBListener, OpenLivePermissionComponent.IView,
        NotificationObserver, ITNetSceneEnd, StorageColumnListener {

    /**
     * Looked up once when the fragment is constructed and may be null. Every use below checks for
     * null: listener registration is skipped and the unread conversation count stays at zero when
     * the service is absent.
     */
    IMessageModuleDBService messageDBService = ServiceLocator.MessageServices.messageModuleDB;

    /**
     * Passed as the int argument to RouteLauncher.openPlayerByIntLongString when the record button
     * is clicked.
     */
    private static final int TYPE_TO_RECORD = 1;

    @BindView(R.id.my_fragment_record)
    View mBtnRecord;
    @BindView(R.id.my_fragment_live)
    View mBtnLive;

    @BindView(R.id.my_download_item)
    MyGeneralItemView mDownloadItem;

    @BindView(R.id.my_draft_item)
    MyGeneralItemView mMyDraftView;

    @BindView(R.id.my_scan_item)
    MyGeneralItemView mMyScanView;

    @BindView(R.id.my_feed_back_item)
    MyGeneralItemView mFeedBackView;

    @BindView(R.id.my_coin_item)
    MyGeneralItemView mMyCoinView;

    @BindView(R.id.my_lizhi_item)
    MyGeneralItemView mMyLizhiView;

    @BindView(R.id.my_messages_item)
    MyGeneralItemView mMyMessagesView;

    @BindView(R.id.my_group_item)
    MyGeneralItemView mGroupItem;

    @BindView(R.id.my_nj_center)
    MyGeneralItemView mNjCenterView;

    @BindView(R.id.my_info_header)
    MyInfoHeaderView mInfoHeaderView;

    @BindView(R.id.my_wealth_level_item)
    MyGeneralItemView mMyWealthLevelView;

    @BindView(R.id.my_voice_payment_history)
    MyGeneralItemView mVoicePaymentHistory;

    @BindView(R.id.my_package_item)
    MyGeneralItemView mMyPackageView;

    @BindView(R.id.my_like_voices_item)
    MyGeneralItemView mMyLikeVoiceView;

    /**
     * Created and sent in registerConfigScene. end() compares against it by identity, so only this
     * fragment's own table-cell request triggers a re-render. onDestroy cancels it when non-null.
     */
    private ITRequestTableCellItemsScene configScene;

    @BindView(R.id.my_online_service_item)
    MyGeneralItemView mOnlineSerivec;

    /**
     * Rebuilt from scratch by renderTableCellItems, with one TableCellItemView for each stored
     * cell whose flag matches the login state.
     */
    @BindView(R.id.my_set_table_cell_items)
    LinearLayout mTableCellItemsView;

    /**
     * Created in onCreateView with this fragment as its IView. showProgress and dissmissProgress
     * at the end of the class implement that interface. requestOpenLive calls it only for
     * logged-in sessions.
     */
    private OpenLivePermissionComponent.IPresenter livePermissionPresenter;

    /**
     * Compared by identity in end() for command 378, and cancelled in onDestroy when non-null.
     */
    private OpenLiveRoomScene liveScene;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding must come before updateHeaderItems, which dereferences the bound item views and
        // attaches click listeners to them. Binding also wires the @OnClick methods further down.
        ButterKnife.bind(this, rootView);
        updateHeaderItems();
        // Each observer added here has a matching removeObserver in onDestroy. onNotify acts only
        // on the login, logout, user-info sync and notify-state keys; the favor, download-badge
        // and add-friend keys reach onNotify without matching any branch.
        NotificationCenter.getInstance().addObserver("sync_my_user_plus_info", this);
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().addObserver("updateFavorState", this);
        NotificationCenter.getInstance().addObserver("updateNotifyState", this);
        NotificationCenter.getInstance().addObserver("show_download_badge", this);
        NotificationCenter.getInstance().addObserver("updateAddFriendState", this);
        // sync, table cell items, open live room
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(128, this);
        //set table cell items
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(512, this);
        // All three command ids are delivered to end(), which dispatches on scene.getCmdId() and,
        // for 512 and 378, also checks the scene's identity.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(378, this);

        //session db add listener
        if (messageDBService != null) {
            // The conversation storage uses addListener, while the message and notify lists use
            // addChangeListener. The removals in onDestroy must use the matching remove method for
            // each one.
            messageDBService.getConversationStorage().addListener(this);
            messageDBService.getMessageListStorage().addChangeListener(this);
            messageDBService.getNotifyListStorage().addChangeListener(this);
        }
        // Sends the table-cell request on every view creation. Its result is handled in end()
        // under command 512.
        registerConfigScene();
        // Replaced on each onCreateView. The live button that calls requestOpenLive only exists
        // once the view is built, so the presenter is set before any click can reach it.
        livePermissionPresenter = new OpenLivePermissionPresenter(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (messageDBService != null) {
            // Registered only between onStart and onStop, so program-message changes re-render the
            // badge only while the fragment is started. onStop removes it again.
            messageDBService.getProgramMessageStorage().addChangeListener(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (messageDBService != null) {
            messageDBService.getProgramMessageStorage().removeChangeListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // A logged-out session finishes the hosting activity, but the renders below still run
        // during this call. Several of them check the login state themselves and produce the
        // logged-out layout.
        if (!helper.isLoggedIn() && getActivity() != null) {
            getActivity().finish();
        }

        if (mInfoHeaderView != null) {
            // Null-checked because the header is a bound view that may not exist yet.
            mInfoHeaderView.refreshUserInfo();
        }

        refreshDraftIfLoggedIn();
        renderMessageBadge();
        renderDownloadCount();
        renderPlaceholder();
        // Runs regardless of login state, reading the draft count for whatever uid the session
        // currently holds.
        renderDraftCount();
        renderTableCellItems();
        renderCoinAndLizhi();
        renderWealthLevel();
        renderPackageItem();
        renderOnlineServiceBadge();

        // Sent last. The sync response is handled in end() under command 128 and refreshes only
        // the sections whose sync commands come back.
        requestUserInfoScene();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors every registration made in onCreateView. Leaving one out would keep the shared
        // network client or NotificationCenter delivering callbacks to a destroyed fragment.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(128, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(512, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(378, this);
        NotificationCenter.getInstance().removeObserver("sync_my_user_plus_info", this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().removeObserver("updateFavorState", this);
        NotificationCenter.getInstance().removeObserver("updateNotifyState", this);
        NotificationCenter.getInstance().removeObserver("show_download_badge", this);
        NotificationCenter.getInstance().removeObserver("updateAddFriendState", this);

        // Cancels the table-cell and live-room requests if they were created. end() is already
        // unregistered at this point, so no response reaches this fragment.
        if (configScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(configScene);
        }
        if (liveScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(liveScene);
        }
        // session db remove
        if (messageDBService != null) {
            messageDBService.getConversationStorage().removeListener(this);
            messageDBService.getMessageListStorage().removeChangeListener(this);
            messageDBService.getNotifyListStorage().removeChangeListener(this);
        }
    }

    private void renderDraftCount() {
        // Counts the drafts owned by the session uid through the build-table loader and shows the
        // number as right text. For example, 3 drafts give "3"; zero is shown as "0" rather than
        // hidden.
        long jID = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        int nCount = AppDbManager.getInstance().getDatabase().getBuildTableLoader().countByJockey(jID);
        setItemRightText(mMyDraftView, String.valueOf(nCount));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes hidden. If the session is logged in and holds 1
        // under key 34, the key is reset to 0 and updateTotalMessageState is posted so other
        // observers can refresh. Any other value, or a logged-out session, leaves the state
        // untouched.
        if (hidden) {
            SessionDBHelper storge = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
            if (storge.isLoggedIn() && storge.getValueOrDefault(34, Integer.valueOf(0)).intValue() == 1) {
                storge.setValue2(34, Integer.valueOf(0));
                NotificationCenter.getInstance().postNotification("updateTotalMessageState");
            }
        }
    }

    private void updateHeaderItems() {
        // The title entry is shown, with the TitleAction's title, only when TitleManager returns
        // an action. enterNjCenter reads the action again at click time, so the click uses
        // whatever TitleManager holds then.
        TitleAction titleAction = TitleManager.getInstance().getTitleAction();
        if (titleAction != null) {
            mNjCenterView.setTitle(titleAction.title);
            mNjCenterView.setVisibility(View.VISIBLE);
        } else {
            mNjCenterView.setVisibility(View.GONE);
        }
        // AppConfig extra 1006 controls the online service entry. Only an Integer equal to 1 shows
        // it; null, a non-Integer or any other number hides it.
        Object customerServiceVisibleObject = AppConfig.getInstance().getExtra(1006);
        int visible = 0;
        if (customerServiceVisibleObject != null && (customerServiceVisibleObject instanceof Integer)) {
            visible = ((Integer) customerServiceVisibleObject).intValue();
        }
        if (visible == 1) {
            mOnlineSerivec.setVisibility(View.VISIBLE);
        } else {
            mOnlineSerivec.setVisibility(View.GONE);
        }
        // Runs once per onCreateView, right after binding, so each new view gets fresh listeners.
        bindClickListeners();
    }

    private void bindClickListeners() {
        // Click listeners set in code. The entries with @OnClick methods are wired by
        // ButterKnife.bind instead.
        mMyMessagesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The JSON type is 1 when the round badge icon is currently visible and 0
                    // otherwise, so it reflects the state renderMessageBadge last left.
                    jsonObject.put("type", mMyMessagesView.getRightRoundIcon().getVisibility() == View.VISIBLE ? 1 : 0);
                    UmsAgent.a(getContext(), "EVENT_MESSAGE_ENTRANCE_CLICK", jsonObject.toString());
                } catch (JSONException e) {
                    LogUtils.error(e);
                }
                // Logged-in users open the message page. Otherwise the host activity is cast to
                // NeedLoginOrRegisterActivity to request login, so this fragment must live inside
                // such an activity or the cast throws.
                SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
                if (helper.isLoggedIn()) {
                    RouteLauncher.openMessage(getContext(), 0);
                } else {
                    ((NeedLoginOrRegisterActivity) getActivity()).intentForLogin();
                }
            }
        });
        mMyWealthLevelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click action comes from AppConfig extra 2001 and is used only if it is a
                // JSONObject. A missing or malformed action only prints the exception, but the
                // event call before it still runs.
                Object obj = AppConfig.getInstance().getExtra(2001);
                JSONObject actionObj = null;
                if (obj != null && (obj instanceof JSONObject)) {
                    actionObj = (JSONObject) obj;
                }
                UmsAgent.b(getContext(), "EVENT_MY_WEALTH_RANK");
                if (actionObj != null) {
                    try {
                        Action action = Action.parseJson(actionObj, "");
                        if (action != null) {
                            ActionEngine.getInstance().action(action, getContext(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        mVoicePaymentHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(WebViewActivity.intentFor(getContext(), "https://pay.example/static/buy_history.html",
                        ""));
                UmsAgent.b(getActivity(), "EVENT_MY_PURCHASED_CLICK");
            }
        });

        // The record button is bound as a field, so it gets a listener here rather than an
        // @OnClick method.
        mBtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteLauncher
                        .openPlayerByIntLongString(getContext(), TYPE_TO_RECORD, -1L, null, true, 1001);
                UmsAgent.b(getActivity(), "EVENT_RECORD_BUTTON_PERSONAL");
            }
        });

        mBtnLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login and permission checks are handled in requestOpenLive.
                requestOpenLive();
            }
        });

        mMyCoinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recharge-center flag is cleared before the coin screen opens, so the next
                // renderCoinAndLizhi on resume hides the new-function marker.
                AppPreferences.setRechargeCenterNewFlag(false);
                Intent intent = MyCoinActivity.intentFor(getActivity());
                startActivity(intent);
            }
        });

        mMyLizhiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ties the action to the enabled state set by renderCoinAndLizhi, which disables
                // this entry when the lizhi switch is closed.
                if (mMyLizhiView.isEnabled()) {
                    openLizhiAction();
                }
            }
        });

        mMyPackageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Follows the same pattern as the wealth entry but reads extra 1005.
                // renderPackageItem decides visibility and title from extra 1004, so the title and
                // the action come from separate extras.
                Object obj = AppConfig.getInstance().getExtra(1005);
                JSONObject actionObj = null;
                if (obj != null && (obj instanceof JSONObject)) {
                    actionObj = (JSONObject) obj;
                }
                if (actionObj != null) {
                    try {
                        Action action = Action.parseJson(actionObj, "");
                        if (action != null) {
                            ActionEngine.getInstance().action(action, getContext(), "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    // UI RENDER BEGIN
    // 渲染首页角标
    private void renderMessageBadge() {
        //新消息Label
        TextView txvNewMsgCount = mMyMessagesView.getUpdateCount();
        // The comment, share and like counts come from session keys 2001, 2002 and 2003, and are
        // all zero when the session is logged out.
        SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        int newCommentMsg = helper.isLoggedIn() ? helper.getValueOrDefault(2001, Integer.valueOf(0)).intValue() : 0;
        int newShareMsg = helper.isLoggedIn() ? helper.getValueOrDefault(2002, Integer.valueOf(0)).intValue() : 0;
        int newLikeMsg = helper.isLoggedIn() ? helper.getValueOrDefault(2003, Integer.valueOf(0)).intValue() : 0;
        int count = 0;
        // For example, 10 unread conversations with 2 comment, 1 share and 3 like notices give a
        // count of 4. Without the DB service the count stays 0.
        if (messageDBService != null) {
            // 减去comment、share、like三类通知的未读数
            count = messageDBService.getConversationStorage().getUnreadCount() - newCommentMsg - newShareMsg - newLikeMsg;
        }
        LogUtils.debug("renderMessageView count=%s,newCommentMsg=%s,newShareMsg=%s,newLikeMsg=%s", count, newCommentMsg,
                newShareMsg, newLikeMsg);
        // A zero count hides the round icon. If the message module reports stored new messages,
        // the count label is shown at 0.6 scale with empty text; otherwise the label is hidden.
        if (count == 0) {
            mMyMessagesView.getRightRoundIcon().setVisibility(View.GONE);
            IMessageModuleService messageModuleService = ServiceLocator.MessageServices.messageModule;
            if (messageModuleService != null && messageModuleService.isHasStoragerNewMessage()) {
                txvNewMsgCount.setScaleX(0.6f);
                txvNewMsgCount.setScaleY(0.6f);
                txvNewMsgCount.setText("");
                txvNewMsgCount.setVisibility(View.VISIBLE);
            } else {
                txvNewMsgCount.setVisibility(View.GONE);
            }
        } else {
            // Any nonzero count restores full scale, shows both the label and the round icon, and
            // writes the number as text.
            txvNewMsgCount.setScaleX(1.0f);
            txvNewMsgCount.setScaleY(1.0f);
            txvNewMsgCount.setVisibility(View.VISIBLE);
            mMyMessagesView.getRightRoundIcon().setVisibility(View.VISIBLE);
            txvNewMsgCount.setText(String.valueOf(count));
        }
    }

    private void renderOnlineServiceBadge() {
        // This method only ever shows the badge. A false flag leaves the views as they were;
        // enterOnlineSerivce is where both views are hidden and the flag is cleared.
        boolean isHasNew = AppPrefs.isOnlineServiceNewMessage();
        //客服角标显示
        if (isHasNew) {
            TextView txvNewMsgCount = mOnlineSerivec.getUpdateCount();
            txvNewMsgCount.setScaleX(0.5f);
            txvNewMsgCount.setScaleY(0.5f);
            txvNewMsgCount.setVisibility(View.VISIBLE);
            mOnlineSerivec.getRightRoundIcon().setVisibility(View.VISIBLE);
        }
    }

    private void renderDownloadCount() {
        // Shows "done/total" only when at least one download finished with its file present; for
        // example, 3 done out of 5 gives "3/5". When none qualify, the right text is not set and
        // any earlier text stays.
        int successCount = 0;
        if (ServiceLocator.VoiceServices.downloadStorageHelper != null) {
            successCount = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadSuccessAndFileExistCount();
        }
        if (successCount > 0) {
            int downloadCount = 0;
            if (ServiceLocator.VoiceServices.downloadStorageHelper != null) {
                downloadCount = ServiceLocator.VoiceServices.downloadStorageHelper.getDownloadCount();
            }
            // Locale.CHINA fixes the number formatting regardless of the device locale.
            String text = String.format(Locale.CHINA, "%d/%d", successCount, downloadCount);
            setItemRightText(mDownloadItem, text);
        }
    }

    private void renderPlaceholder() {

    }

    // UI RENDER END
    // UI EVENT BEGIN
    @OnClick(R.id.my_group_item)
    void enterMyGroup() {
        // Wired through the annotation by ButterKnife.bind, so the id must exist in fragment_my
        // when the fragment is bound.
        UmsAgent.b(getContext(), "EVENT_MY_GROUP");
        RouteLauncher.openDialogPage(getContext(), 0, null);
    }

    @OnClick(R.id.my_download_item)
    void enterMyDownload() {
        UmsAgent.a(getContext(), "EVENT_FINDER_SUB_DOWNLOAD_LIST", null, 1, 1);
        RouteLauncher.openDownloadList(getContext());
    }

    @OnClick(R.id.my_favorite_item)
    void enterFavorite() {
        // my_favorite_item and my_play_history_item have no bound field and are reached only
        // through these annotated methods.
        UmsAgent.a(getContext(), "EVENT_FINDER_SUB_COLLECT_LIST", null, 1, 1);
        RouteLauncher.openMyPlayList(getContext());
    }

    @OnClick(R.id.my_play_history_item)
    void enterPlayHistory() {
        UmsAgent.a(getContext(), "EVENT_FINDER_SUB_HISTORY", null, 1, 1);
        RouteLauncher.openPlayHistoryList(getContext());
    }

    @OnClick(R.id.my_draft_item)
    void enterMyDraft() {
        RouteLauncher.openDraftList(getActivity());
        UmsAgent.b(getActivity(), "EVENT_MY_DRAFTS_UL");
    }

    @OnClick(R.id.my_scan_item)
    void enterScan() {
        startActivity(QRCodeActivity.intentFor(getContext()));
    }

    @OnClick(R.id.my_feed_back_item)
    void enterFeedBack() {
        UmsAgent.b(getActivity(), "EVENT_PUBLIC_MY_TO_FEEDBACK");
        startActivity(FeedBackTypeActivity.intentFor(getContext(), FeedBackTypeActivity.MYACTIVITY));
    }

    @OnClick(R.id.my_online_service_item)
    void enterOnlineSerivce() {
        // Opening the service clears the stored new-message flag and hides both badge views at
        // once. renderOnlineServiceBadge can only show them, so hiding has to happen here.
        RouteLauncher.openOnlineService(getContext(), 0L);
        AppPrefs.setOnlineServiceNewMessage(false);
        mOnlineSerivec.getUpdateCount().setVisibility(View.GONE);
        mOnlineSerivec.getRightRoundIcon().setVisibility(View.GONE);
    }

    @OnClick(R.id.my_nj_center)
    void enterNjCenter() {
        // Re-reads the action at click time and does nothing if it or its action is null.
        TitleAction titleAction = TitleManager.getInstance().getTitleAction();
        if (titleAction != null && titleAction.action != null) {
            ActionEngine.getInstance().action(titleAction.action, getContext(), titleAction.title);
        }
    }

    @OnClick(R.id.my_like_voices_item)
    void enterMyLikeVoiceActivity() {
        RouteLauncher.openMyLikeVoices(getContext());
    }

    private void openLizhiAction() {

        // Reads a JSON action string from session key 100. Missing or empty strings do nothing,
        // and any parse or dispatch exception is logged rather than thrown, so a malformed string
        // leaves the click silent.
        String actionjsonString =
                AppDbManager.getInstance().getDatabase().getSessionDBHelper().getValueOrDefault(100, null);
        if (!StringUtils2.isEmpty(actionjsonString)) {
            try {
                Action action = Action.parseJson(new JSONObject(actionjsonString), null);
                ActionEngine.getInstance().action(action, getActivity(), getString(R.string.my_setting_lizhi));
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    // UI EVENT END
    // INTERFACE BEGIN

    private void renderCoinAndLizhi() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // Logged-out users see neither entry. When logged in, the coin entry shows the formatted
        // getSetting60 value and the new-function flag.
        boolean loginStatus = sessionDBHelper.isLoggedIn();
        if (loginStatus) {
            mMyCoinView.setVisibility(View.VISIBLE);
            boolean coinHasNew = AppPreferences.isRechargeCenterNewFlag();
            mMyCoinView.setNewFunctionFlagVisible(coinHasNew);
            mMyCoinView.setRightText(StringUtils2.formatChineseCount(sessionDBHelper.getSetting60()), R.dimen.general_font_size_14, R.color.color_000000_30);
            // The lizhi entry is hidden for banned users. Otherwise it is disabled with a
            // switch-closed label, or enabled with the formatted getSetting61 value.
            boolean isBan = sessionDBHelper.isBan();
            if (!isBan) {
                mMyLizhiView.setVisibility(View.VISIBLE);
                if (sessionDBHelper.isLizhiSwitchClosed()) {
                    mMyLizhiView.setEnabled(false);
                    mMyLizhiView.setRightText(getString(R.string.settings_lizhi_switch_close), R.dimen.general_font_size_14, R.color.color_8066625b);
                } else {
                    mMyLizhiView.setEnabled(true);
                    mMyLizhiView.setRightText(StringUtils2.formatChineseCount(sessionDBHelper.getSetting61()), R.dimen.general_font_size_14, R.color.color_000000_30);
                }
            } else {
                mMyLizhiView.setVisibility(View.GONE);
            }
        } else {
            mMyCoinView.setVisibility(View.GONE);
            mMyLizhiView.setVisibility(View.GONE);
        }
    }

    private void renderWealthLevel() {
        // Extra 2000 only controls visibility: any non-empty String shows the wealth entry, and
        // the text itself is not used here.
        Object wealthDisplayObject = AppConfig.getInstance().getExtra(2000);
        String wealthDisplayText = null;
        if (wealthDisplayObject != null && (wealthDisplayObject instanceof String)) {
            wealthDisplayText = (String) wealthDisplayObject;
        }
        if (!StringUtils2.isEmpty(wealthDisplayText)) {
            mMyWealthLevelView.setVisibility(View.VISIBLE);
        } else {
            mMyWealthLevelView.setVisibility(View.GONE);
        }
    }

    private void renderPackageItem() {
        // Extra 1004 supplies the package title. A non-empty String both shows the entry and sets
        // its title; anything else hides it.
        Object packageTitleObject = AppConfig.getInstance().getExtra(1004);
        String packageTitle = null;
        if (packageTitleObject != null && (packageTitleObject instanceof String)) {
            packageTitle = (String) packageTitleObject;
        }
        if (!StringUtils2.isEmpty(packageTitle)) {
            mMyPackageView.setVisibility(View.VISIBLE);
            mMyPackageView.setTitle(packageTitle);
        } else {
            mMyPackageView.setVisibility(View.GONE);
        }
    }

    private void refreshDraftIfLoggedIn() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        // Used by onResume and onNotify so that login, logout and sync notifications recount
        // drafts only for a logged-in session.
        if (sessionDBHelper.isLoggedIn()) {
            renderDraftCount();
        }

    }

    private void renderTableCellItems() {
        SessionDBHelper sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        boolean isLogin = sessionDBHelper.isLoggedIn();
        // Clearing all children first means repeated calls from onResume and end() rebuild the
        // list instead of appending duplicate rows.
        mTableCellItemsView.removeAllViews();
        // Bit 1 of flag marks cells shown when logged out, and bit 2 marks cells shown when logged
        // in. For example, flag 3 appears in both states, flag 2 only after login, and flag 0
        // never.
        for (TableCellItem item : AppDbManager.getInstance().getDatabase().getMessageStorage().getCells()) {
            //未登陆，只显示登陆前的入口
            if ((!isLogin && ((item.flag & 1) == 1)) || (isLogin && ((item.flag & 2) == 2))) {
                TableCellItemView itemView = new TableCellItemView(getContext());
                itemView.setTableCell(item);
                mTableCellItemsView.addView(itemView);
            }
        }
    }

    private void requestOpenLive() {
        UmsAgent.b(getContext(), "EVENT_MY_LIVE");
        // Logged-out users are sent to login with argument 0 instead of the permission check.
        if (!AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            LoginRouter.loginForResult(getActivity(), 0);
        } else {
            livePermissionPresenter.requestOpenLivePermission();
        }
    }

    @Override
    public void onNotify(String action, Object o) {
        LogUtils.debug("MyActivity onNotify key=%s", action);
        // Login, logout and user-info sync all only refresh the draft count. updateNotifyState
        // recomputes the message badge.
        if ("notifiLoginOk".equals(action) || "notifiLogOutOk".equals(action)
                || "sync_my_user_plus_info".equals(action)) {
            refreshDraftIfLoggedIn();
        } else if ("updateNotifyState".equals(action)) {
            renderMessageBadge();
        }
    }

    @Override
    public Context getObserverContext() {
        // Returns the host activity, which is null while the fragment is detached.
        return getActivity();
    }

    // INTERFACE END
    // NET SCENE BEGIN
    private void registerConfigScene() {
        configScene = new ITRequestTableCellItemsScene(0);
        // Sent on the shared client and kept in configScene, so end() and onDestroy can recognise
        // this exact request.
        NetworkManager.getInstance().getNetworkClient().send(configScene);
    }

    private void requestUserInfoScene() {
        if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            // Skipped for logged-out sessions. The new SyncScene is not kept in a field, so end()
            // recognises its result by command id 128 alone.
            SyncScene syncScene = new SyncScene(0X7);
            NetworkManager.getInstance().getNetworkClient().send(syncScene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Null scenes are ignored before the command id is read.
        if (null == scene) {
            return;
        }
        int command = scene.getCmdId();

        switch (command) {
            case 512:
                if (configScene == scene) {
                    // Success means errType 0 or 4 with errCode below 246, the same test used for
                    // all three commands. Only rcode 0 re-renders, and it rebuilds the cells from
                    // storage, not from this response object.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZConfigurePtlbuf.ResponseTableCellItems sceneResponse =
                                ((TableCellItemsResponse) configScene.request.getResponse()).responseTableCellItems;
                        if (sceneResponse != null && sceneResponse.hasRcode()) {
                            switch (sceneResponse.getRcode()) {
                                case 0:
                                    renderTableCellItems();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;

            case 128:
                // There is no identity check, so every finished scene with command 128 is cast to
                // SyncScene here. A scene without a syncRequest is skipped.
                if ((errType == 0 || errType == 4) && errCode < 246) {

                    SyncScene syncScene = (SyncScene) scene;
                    if (syncScene.syncRequest == null) {
                        break;
                    }
                    LZUserSyncPtlbuf.ResponseNetSceneSync sceneResponse =
                            ((NetSceneSyncScene) syncScene.syncRequest.getResponse()).response38;

                    if (sceneResponse != null && sceneResponse.getSyncDataCount() > 0) {
                        // Each sync entry's cmd selects one section to refresh: 61441 re-renders
                        // coin and lizhi, 61473 the header, and 61471 the wealth entry; other
                        // values are ignored. A response that lists 61441 twice renders twice.
                        for (int i = 0; i < sceneResponse.getSyncDataCount(); i++) {
                            int syncCmd = sceneResponse.getSyncData(i).getCmd();
                            switch (syncCmd) {
                                case 61441:
                                    renderCoinAndLizhi();
                                    break;
                                case 61473:
                                    if (mInfoHeaderView != null) {
                                        mInfoHeaderView.refreshUserInfo();
                                    }
                                    break;
                                case 61471:
                                    renderWealthLevel();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            case 378:
                if (liveScene == scene) {
                    // The progress dialog is dismissed before the error check, so a failed request
                    // also closes it.
                    dismissProgressDialog();
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZLivePtlbuf.ResponseOpenLiveRoom pbResp =
                                ((OpenLiveRoomResponse) liveScene.openLiveRequest.getResponse()).response;
                        if (pbResp != null && pbResp.hasRcode()) {
                            switch (pbResp.getRcode()) {
                                case 0:
                                    // rcode 0 stores the returned state under session key 64, then
                                    // opens the live info screen when a context and the live
                                    // module exist. rcodes 1 and 2 show fixed messages, and any
                                    // other rcode shows the server's text.
                                    AppDbManager.getInstance()
                                            .getDatabase()
                                            .getSessionDBHelper()
                                            .setValue2(64, Integer.valueOf(pbResp.getState()));
                                    if (getContext() != null && ServiceLocator.LiveServices.myLiveModule != null) {
                                        ServiceLocator.LiveServices.myLiveModule.startReadOrWriteLiveInfoActivity(getContext());
                                    }
                                    break;
                                case 1:
                                    showMessageDialog(getString(R.string.tips),
                                            getString(R.string.open_live_room_public_radio_not_request), null);
                                    break;

                                case 2:
                                    showMessageDialog(getString(R.string.tips),
                                            getString(R.string.open_live_room_identity_failed), null);
                                    break;

                                default:
                                    showMessageDialog(getString(R.string.tips), pbResp.getText(), null);
                                    break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void notify(String currentUserId) {
        // Only the wildcard "*" user id refreshes the badge; notifications for a specific user id
        // are ignored.
        if ("*".equals(currentUserId)) {
            renderMessageBadge();
        }
    }

    @Override
    public void add(ChatMessage chatMessage) {
        // This and every storage callback below recompute the whole badge from storage and ignore
        // the item that changed.
        renderMessageBadge();
    }

    @Override
    public void update() {
        renderMessageBadge();
    }

    @Override
    public void removeAll() {
        renderMessageBadge();
    }

    @Override
    public void remove(ChatMessage chatMessage) {
        renderMessageBadge();
    }

    @Override
    public void add(SystemMessage systemMessage) {
        renderMessageBadge();
    }

    @Override
    public void removeAllNotify() {
        renderMessageBadge();
    }

    @Override
    public void updateNotify() {
        renderMessageBadge();
    }

    public String getPageTitle() {
        // Uses the application context, so the title can be read even when the fragment is not
        // attached.
        return AppContext.getContext().getString(R.string.my_title);
    }

    @Override
    public void remove(SystemMessage message) {
        renderMessageBadge();
    }

    @Override
    public void onMessageDataChanged() {
        renderMessageBadge();
    }

    private static void setItemRightText(MyGeneralItemView my_draft_item, String text) {
        // Applies the general_font_size_14 dimen and color_000000_30 color. Despite the parameter
        // name, it is used for both the draft and the download entries.
        my_draft_item.setRightText(text, R.dimen.general_font_size_14, R.color.color_000000_30);
    }

    @Override
    public void showProgress() {
        // IView callback that shows a progress dialog with empty text; dissmissProgress below
        // closes it.
        showProgressDialog2("", true, null);
    }

    @Override
    public void dissmissProgress() {
        dismissProgressDialog();
    }

}
