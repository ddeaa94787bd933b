/*
 * Downloads the list of quns a user has created and, inside one SQL transaction, replaces that
 * user's stored quns and role-2 entries with the list. The message database service is taken from
 * ServiceLocator when the scene is created, and if it is null the reply is ignored. getSceneType
 * puts the user id into the request. onResponse does the replacement only for errType 0 or 4 with
 * result code 0, and it always notifies the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.UserCreatedQunsReqResp;
import com.dorvinia.lizhifm.network.request.UserCreatedQunsRequest;
import com.dorvinia.lizhifm.network.response.UserCreatedQunsResponse;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSNSModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class GetUserCreatedQunsScene extends NetScene
        implements ResponseHandle
{
    /**
     * This is resolved when the object is created. When it is null, onResponse skips all storage
     * work.
     */
    IMessageModuleDBService messageDb = ServiceLocator.MessageServices.messageModuleDB;
    public long userId;
    public UserCreatedQunsReqResp request;

    public GetUserCreatedQunsScene(long userId)
    {
        this.request = new UserCreatedQunsReqResp();
        this.userId = userId;
    }

    @Override
    public int getSceneType()
    {
        ((UserCreatedQunsRequest)this.request.getRequest()).userId = this.userId;
        return dispatch(this.request, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp)
    {
        // errType 4 is handled like 0 here, so that response is decoded as well.
        if (((errType == 0) || (errType == 4)) && (reqResp != null))
        {
            LZSNSBusinessPtlbuf.ResponseGetUserCreatedQuns response = ((UserCreatedQunsResponse)this.request.buildResponse()).responseGetUserCreatedQuns;
            if (((response != null) && (response.getRcode() == 0)) && (this.messageDb != null))
            {
                // The token ties together the begin, mark-successful and end calls. endTransaction
                // sits in finally, so the transaction is closed on every path.
                int token = AppDbManager.getInstance().getDatabase().getSqlDB().beginTransaction();
                try
                {
                    // Deleting before inserting leaves storage holding only the server's list. An
                    // empty list leaves the user with no stored quns and no role-2 entries.
                    this.messageDb.getQunStorage().deleteQuns(this.userId);
                    this.messageDb.getQunUserRoleStorage().clearByUserIdAndRole(this.userId, 2);
                    // With zero entries the loop is skipped and only the deletes above take
                    // effect.
                    if (response.getQunWithRolesCount() > 0)
                    {
                        for (LZSNSModelsPtlbuf.qunWithRole qunWithRole : response.getQunWithRolesList())
                        {
                            this.messageDb.getQunStorage().addQun(Qun.copyFrom(qunWithRole.getQun()));
                            // Role rows are written for the logged-in uid, not for this.userId,
                            // and only when someone is logged in. The qun itself is added either
                            // way.
                            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn())
                                this.messageDb.getQunUserRoleStorage().replace(qunWithRole.getQun().getId(), AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid(), qunWithRole.getRole());
                        }
                    }
                    // This is reached only when every storage call succeeded. An exception is
                    // logged instead, and the finally block ends the transaction without it ever
                    // being marked successful.
                    AppDbManager.getInstance().getDatabase().getSqlDB().setTransactionSuccessful(token);
                }
                catch (Exception e)
                {
                    LogUtils.error(e);
                }
                finally
                {
                    AppDbManager.getInstance().getDatabase().getSqlDB().endTransaction(token);
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId()
    {
        return this.request.getOP();
    }
}
