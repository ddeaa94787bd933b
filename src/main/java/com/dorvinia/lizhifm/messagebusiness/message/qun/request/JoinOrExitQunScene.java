/*
 * Sends a request to join or leave a group and, on success, brings local storage in line with the
 * result. The constructor stores the group id and operation and installs the request/response
 * pair. getSceneType copies those fields into the built packet and dispatches it with this object
 * as handler. onResponse reads the parsed reply from the same pair. A successful join records the
 * user's role and flag, resets the message-free setting, then asks the RongCloud client
 * asynchronously for the group's notification status. A successful leave clears the user's role,
 * deletes the conversation and posts a refresh event.
 */
package com.dorvinia.lizhifm.messagebusiness.message.qun.request;

import com.dorvinia.lizhifm.common.base.holder.timed.ToggleAtTime;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.qun.parser.JoinOrExitQunParser;
import com.dorvinia.lizhifm.messagebusiness.message.models.network.scene.JoinOrExitQunReqResp;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZSNSBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;

public class JoinOrExitQunScene extends NetScene implements ResponseHandle
{
	public long qunId;
	public int operation;//1,加入   0，退出
	
	public JoinOrExitQunScene(long qunId, int operation)
	{
		this.qunId = qunId;
		this.operation = operation;
		setReqResp(new JoinOrExitQunReqResp());
	}

	@Override
	public int getSceneType()
	{
		// The packet comes from the pair installed in the constructor, so qunId and operation must
		// be set before this runs. dispatch receives this object as the response handler.
		com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.JoinOrExitQunScene message = (com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.JoinOrExitQunScene) reqResp.buildRequest();
		message.qunId = qunId;
		message.action = operation;
		return dispatch(reqResp, this);
	}

	@Override
	public int getCmdId()
	{
		return reqResp.getOP();
	}

	/**
	 * endCallback.end always receives the raw codes, whether or not storage changed. For a join it
	 * runs before the RongCloud status callback can answer, so the final message-free value may be
	 * written later.
	 */
	@Override
	public void onResponse(int type, int errCode, int errorType, String s, ITReqResp buffer)
	{
		// Local storage changes only when errCode is 0 or 4, buffer is non-null and the parsed
		// rcode is 0. Any other outcome just ends the scene.
		if(errCode == 0 || errCode == 4)
		{
			if (buffer != null)
			{
				// The reply is read through reqResp.buildResponse, not from the buffer argument;
				// buffer only gates this step by being non-null.
				JoinOrExitQunParser parser = (JoinOrExitQunParser) reqResp.buildResponse();
				LZSNSBusinessPtlbuf.ResponseJoinOrExitQun response = parser.response;
				if (response != null && response.getRcode() == 0)
				{
					// An operation value other than 1 or 0 passes these checks but changes nothing
					// locally.
					if (1 == operation)
					{
						//把自己加入该组成员
						QunUserRoleStorage.getInstance().replace(qunId,
								SessionDbHolder.getSessionDb().getUid(),
								1);
						//把自己添加到群成员列表
						QunUserRoleStorage.getInstance().addFlag(qunId,
								SessionDbHolder.getSessionDb().getUid(),
								1);
						// This writes false first; the status callback below overwrites it once
						// RongCloud answers.
						ConversationStorage.getInstance().updateMessageFree(qunId, 5, false);
						//从融云获取该群的免打扰状态并同步到本地
						RongIMClient.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, String.valueOf(qunId), new RongIMClient.ResultCallback() {

							@Override
							public void onSuccess(Object o) {
								handleNotificationStatus((Conversation.ConversationNotificationStatus) o);

							}

							public void handleNotificationStatus(Conversation.ConversationNotificationStatus status) {
								LogUtils.info("ITJoinOrExitQunScene get ConversationNotificationStatus status = %d",
										status.getValue());
								// The stored flag is true only for DO_NOT_DISTURB; any other
								// status writes false.
								ConversationStorage.getInstance().updateMessageFree(qunId, 5, status == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB);
								//通知UI刷新以下
								EventBus.getDefault().post(new ToggleAtTime(qunId,true));
							}

							@Override
							public void onError(RongIMClient.ErrorCode errorCode) {
								// On error the value written earlier stays false and no
								// ToggleAtTime event is posted, so the UI gets no refresh from
								// this path.
								MessageEventReporter.reportRongCloudError(AppContext.getContext(), "getConvStatus", errorCode.getValue(), errorCode.getMessage());
							}
						});
					}
					else if (0 == operation)
					{
						//把自己从组成员中移除
						QunUserRoleStorage.getInstance().clearByQunIdAndRole(qunId,
								SessionDbHolder.getSessionDb().getUid());
						//移除群的会话列表
						ConversationStorage.getInstance().deleteConversation(qunId);
						//通知UI刷新
						EventBus.getDefault().post(new ToggleAtTime(qunId,false));
					}
				}
			}
		}
		//通知场景结束
		endCallback.end(errCode, errorType, s, this);
	}
}
