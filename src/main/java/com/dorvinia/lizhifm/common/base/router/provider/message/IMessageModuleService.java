/*
 * Router contract for the message module. Other modules use it to open private or qun chats, read
 * unread counts, obtain NetScene objects for qun membership, and convert trend updates into
 * conversation beans. It also supplies the fragments and the session-user-change listener that the
 * module owns.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

public interface IMessageModuleService extends IBaseService {

    Class getConversationsActivityClass();

    int getUnreadChatCount();

    boolean isHasStoragerNewMessage();

    Fragment getSysMessageFragment();

    void createNewMsgWhenAcceptNewFriend(long targetUserId);

    void startPrivateChatActivity(Context context, long targetId);

    void startQunChatActivity(Context context, long qunId);

    void handleQunSystemMsg(LZModelsPtlbuf.msg msg);

    NetScene getITJoinedQunsScene();

    NetScene getITJoinOrExitQunScene(long jockeyId, int call);

    int getAllUnreadCount();

    /**
     * Builds the app's own Conversation bean from a TrendMessageUpdate, not the RongCloud
     * Conversation type used elsewhere in the message package.
     */
    Conversation from(TrendMessageUpdate trendMessageUpdate);

    /**
     * Returns the module's implementation of SessionDBHelper.OnSessionUserChangedListener for the
     * caller to register.
     */
    SessionDBHelper.OnSessionUserChangedListener getOnSessionUserChangedListenerImpl();

    Fragment getWereWolfMsgView(String qunIds);
}
