/*
 * Reacts to the session user logging in and out. On login it connects the IM client with itself as
 * the callback, calls the analytics and push SDKs with the uid, sets the request-header user id
 * and asks for personal social settings. On logout it disconnects and clears two cached playlist
 * files. A successful connect resets RongMessageUtil's legacy flag and syncs the joined group
 * list. The group list reply then stores each group's do-not-disturb status as its message-free
 * flag.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.listeners;

import com.wbtech.ums.UmsAgent;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.dorvinia.lizhifm.cobubclient.CobubClient;
import com.dorvinia.lizhifm.common.base.listeners.message.OnConnectCallBack;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IUserPlaylistsCacheManagerService;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator.HostServices;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator.VoiceServices;
import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.managers.RongConnectManager;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.qun.request.GetJoinedQunsScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.util.CommonSystemUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 当一个用户登录的时候，连接融云
 */
public class SessionMessageListener implements OnConnectCallBack, ITNetSceneEnd, SessionDBHelper.OnSessionUserChangedListener {

    /**
     * Non-null while a joined-group request is in flight, which keeps syncGroupList from sending a
     * second one.
     */
    private GetJoinedQunsScene groupListScene;

    public SessionMessageListener() {
        // Two scene types are routed to end(), but end() acts only on the groupListScene instance.
        NetworkState.getNetCore().addNetSceneEndListener(1542, this);
        NetworkState.getNetCore().addNetSceneEndListener(1541, this);

        RongConnectManager.getInstance().register();
    }

    @Override
    public void onSessionUserLogin(long loginUid) {
        RongConnectManager.getInstance().connect(loginUid, this);
        UmsAgent.a(AppContext.getContext(), String.valueOf(loginUid));
        UmsAgent.a(CommonSystemUtils.buildSignature());
        /******* 用户行为统计,CobubClient~****/
        CobubClient.bindTid(CommonSystemUtils.buildSignature());
        // The session key is read only to log whether one exists; the log masks it as "***".
        String sessionKey = "";
        final SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
        // Without a logged-in session, the request-header user id is left unchanged.
        if (sessionDb != null && sessionDb.isLoggedIn()) {
            sessionKey = sessionDb.getValueOrDefault(14, "");
            RequestHeaders.setSessionUserId(sessionDb.getUid());
        }

        LogUtils.debug("onSessionUserLogin tid: %s,sessionUid is %s，sessionKey is %s",
                CommonSystemUtils.buildSignature(), loginUid, sessionKey.isEmpty() ? "" : "***");

        MiPushClient.b(AppContext.getContext(), "uid=" + loginUid, null);
        MiPushClient.d(AppContext.getContext(), "uid=" + loginUid, null);
        // Posted to the main handler, so the settings scene is sent on the main thread.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().send(HostServices.hostModule.getITGetPersonalSocialSettingsScene());
            }
        });
    }

    @Override
    public void onSessionUserLogout(long loginUid) {

        RongConnectManager.getInstance().logout();
        UmsAgent.a(AppContext.getContext(), "");
        UmsAgent.a(CommonSystemUtils.buildSignature());
        /******* 用户行为统计,CobubClient~****/
        CobubClient.bindTid(CommonSystemUtils.buildSignature());
        // The log tag still says onSessionUserLogin, but this line reports the logout uid.
        LogUtils.debug("onSessionUserLogin tid: %s,logoutUid is %s", CommonSystemUtils.buildSignature(),
                loginUid);

        MiPushClient.c(AppContext.getContext(), "uid=" + loginUid, null);
        MiPushClient.e(AppContext.getContext(), "uid=" + loginUid, null);

        // Both playlist cache files are cleared on every logout.
        IUserPlaylistsCacheManagerService providerService = VoiceServices.userPlaylistsCacheManager;
        providerService.clear(AppContext.getContext(), "FILE_NAME_MY_COLLECTED");
        providerService.clear(AppContext.getContext(), "FILE_NAME_MY_CREATE");
    }

    private void syncGroupList() {
        // A sync while a request is pending is skipped rather than queued.
        if (groupListScene == null) {
            groupListScene = new GetJoinedQunsScene(null);
            NetworkState.getNetCore().send(groupListScene);
        }
    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (groupListScene == scene) {
            // Cleared before the result is checked, so a failed request does not block the next
            // sync.
            groupListScene = null;
            if ((errType == 0 || errType == 4) && errCode < 246) {
                // The joined group ids come from QunUserRoleStorage for the current session uid.
                final List<Long> ids =
                        QunUserRoleStorage.getInstance().getJoinedQunIds(SessionDbHolder.getSessionDb().getUid());
                if (ids != null && ids.size() > 0) {
                    for (final long id : ids) {
                        final String targetId = String.valueOf(id);
                        RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback() {

                            @Override
                            public void onSuccess(Object o) {
                                handleNotificationStatus((Conversation.ConversationNotificationStatus) o);
                            }

                            public void handleNotificationStatus(Conversation.ConversationNotificationStatus status) {
                                // DO_NOT_DISTURB stores the group as message-free, and any other
                                // status clears the flag. Errors leave the stored flag unchanged.
                                ConversationStorage.getInstance().updateMessageFree(id, 5, status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errCode) {
                                LogUtils.error("getConversationNotificationStatus targetId = %s, errCode = %s",
                                        targetId, "[" + errCode.getValue() + ", " + errCode.getMessage() + "]");
                                MessageEventReporter.reportRongCloudError(AppContext.getContext(), "getConvStatus",
                                        errCode.getValue(), errCode.getMessage());
                            }
                        });
                    }
                }
            }
        }
    }


    @Override
    public void onSuccess() {
        // A successful connect clears legacyFlag before warming up settings and syncing groups.
        RongMessageUtil.legacyFlag = false;
        RongMessageUtil.warmUpSettings();
        syncGroupList();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        // legacyFlag is set only for RC_CONN_USER_BLOCKED. Every connect error is reported.
        RongMessageUtil.legacyFlag = RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED.equals(errorCode);
        MessageEventReporter.reportRongCloudError(AppContext.getContext(), "connect", errorCode.getValue(),
                errorCode.getMessage());
    }
}
