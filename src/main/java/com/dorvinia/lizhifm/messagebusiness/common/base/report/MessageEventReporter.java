/*
 * Builds small JSON payloads for message-area events and passes each one, as a string with an
 * event name, to UmsAgent.a. Every method is static and stateless: it creates a fresh JSONObject,
 * puts its arguments under fixed keys, calls UmsAgent.a, and catches any Exception by logging it
 * through LogUtils.error, so a failed report never reaches the caller. All methods but
 * reportGroupChannelEventAsync run on the calling thread. That one does its work inside a Runnable
 * given to ThreadExecutor.BACKGROUND and takes its event name from the caller. Three methods leave
 * out numeric fields that are zero or negative.
 */
package com.dorvinia.lizhifm.messagebusiness.common.base.report;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONObject;

/**
 * @Description 消息相关事件发送
 */
public class MessageEventReporter {
    /**
     * 发送融云错误は事件
     * @param context
     * @param action
     * @param errCode
     * @param errMsg
     */
    public final static void reportRongCloudError(Context context, String action, int errCode, String errMsg) {
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares the checked JSONException, so building and sending share one
        // try. An exception from either step is logged, and the method returns normally without
        // reporting anything.
        try {
            jsonObject.put("action",action);
            jsonObject.put("errCode", errCode);
            // A null errMsg leaves the errMsg key out, because JSONObject.put with a null value
            // removes the name instead of storing null.
            jsonObject.put("errMsg", errMsg);
            // This uses the UmsAgent.a overload with one extra int argument, fixed at 1, unlike
            // the three-argument calls in most methods here.
            UmsAgent.a(context, "EVENT_RONG_CLOUD_ERROR", jsonObject.toString(),1);
        } catch (Exception e){
            LogUtils.error(e);
        }
    }


    /**
     * The fromTab value is stored under the key content, not fromTab. contentId is added only when
     * it is above zero, so userId "7", fromTab "a" and contentId 0 give
     * {"userId":"7","content":"a"}.
     */
    public final static void reportNewMessageClick(Context context,String fromTab,String userId,long contentId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("content",fromTab);
            if(contentId>0){
                jsonObject.put("contentId", contentId);
            }
            UmsAgent.a(context,"EVENT_NEWMESSAGE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }


    /**
     * Same payload rules as reportNewMessageClick, sent as EVENT_NEWMESSAGE_EXPOSURE. A contentId
     * of -1 is also left out, because only values above zero pass the check.
     */
    public final static void reportNewMessageExposure(Context context,String fromTab,String userId,long contentId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId",userId);
            jsonObject.put("content",fromTab);
            if(contentId>0){
                jsonObject.put("contentId", contentId);
            }
            UmsAgent.a(context,"EVENT_NEWMESSAGE_EXPOSURE",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }


    /**
     * The payload holds only fromTab, under content, the same key the new-message events use for
     * it. A null fromTab sends {}.
     */
    public final static void reportSysMessageClick(Context context,String fromTab){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content",fromTab);
            UmsAgent.a(context,"EVENT_SYSMESSAGE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * Exposure counterpart of reportSysMessageClick, with the identical one-key payload.
     */
    public final static void reportSysMessageExposure(Context context,String fromTab){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("content",fromTab);
            UmsAgent.a(context,"EVENT_SYSMESSAGE_EXPOSURE",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }


    /**
     * Both this method and reportTolMessageClickWithUser send EVENT_TOLMESSAGE_CLICK. Their
     * payloads differ only in whether userId is present.
     */
    public final static void reportTolMessageClick(Context context,int type){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type",type);
            UmsAgent.a(context,"EVENT_TOLMESSAGE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }


    /**
     * userId is always put here, even when it is zero or negative, unlike the positive-only checks
     * in reportNewMessageClick and reportWerewolfEntrance.
     */
    public final static void reportTolMessageClickWithUser(Context context, int type, long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("type",type);
            UmsAgent.a(context,"EVENT_TOLMESSAGE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /////////////////////  群组/频道  //////////////////////////

    /**
     * 在后台线程上报群组/频道事件
     * @param context
     * @param groupId
     * @param channel
     */
    public static void reportGroupChannelEventAsync(final Context context , final String action, final String groupId,final String channel, final int sendType, final int sendFlag) {
        // Every parameter is final so that the anonymous Runnable can capture it, and context
        // stays referenced until the Runnable runs. The caller's action string becomes the event
        // name itself.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                // The JSONObject is built inside run, so the try covers the whole report and any
                // failure is logged where the Runnable executes instead of reaching the caller.
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The key is spelled groupID, with a capital D, which differs from the groupId
                    // parameter name.
                    jsonObject.put("groupID", groupId);
                    jsonObject.put("channel", channel);
                    // sendType and sendFlag are passed through unchanged as the two trailing int
                    // arguments of UmsAgent.a.
                    UmsAgent.a(context, action, jsonObject.toString(), sendType, sendFlag);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }


    /******************************WEREWOLF 埋点 begin*****************************************/
    //上报狼人入口事件
    public static void reportWerewolfEntrance(Context context, int source, long id, long userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            // source is always sent, while id and userId are each sent only when above zero. For
            // example, source 2, id 0 and userId 15 give {"source":2,"userId":15}.
            if(id>0){
                jsonObject.put("id", id);
            }

            if(userId>0){
                jsonObject.put("userId", userId);
            }

            // Uses the UmsAgent.a overload with two trailing ints, both fixed at 1.
            UmsAgent.a(context, "EVENT_WEREWOLF_ENTRANCE", jsonObject.toString(),1,1);
        } catch (Exception e){
            LogUtils.error(e);
        }
    }

    /*****************************WEREWOLF 埋点 end*****************************************/

    /*****************************我的消息列表 埋点 begin*****************************************/
    public final static void reportMyMessageListTabClick(Context context,String fromTab,String tabName){
        JSONObject jsonObject = new JSONObject();
        try {
            // The message-list methods below put fromTab under its own name, fromTab, whereas the
            // earlier new-message and system-message methods store it under content.
            jsonObject.put("fromTab",fromTab);
            jsonObject.put("tabName",tabName);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_TAB_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * Only fromTab is sent, so a null fromTab produces an empty payload {}.
     */
    public  static void reportMyMessageListMoreClick(Context context,String fromTab){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromTab",fromTab);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_MORE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * The signature takes clickType before fromTab, and both are Strings, so a call with the two
     * swapped still compiles and silently mislabels the payload.
     */
    public  static void reportMyMessageListReadAllClick(Context context,String clickType,String fromTab){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromTab",fromTab);
            jsonObject.put("clickType",clickType);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_READ_ALL_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * fromUserId is put as a long with no range check, so 0 or a negative id is sent as given.
     */
    public  static void reportMyMessageListUserPhotoClick(Context context,long fromUserId,String fromTab){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromTab",fromTab);
            jsonObject.put("fromUserId",fromUserId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_USERPHOTO_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * Exposure and click share one payload of messageType, targetId and content and differ only in
     * event name. A null messageType or content drops that key while targetId is always present.
     */
    public  static void reportMyMessageListMessageExposure(Context context, String messageType,long targetId ,String content){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            jsonObject.put("content",content);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_MESSAGE_EXPOSURE",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * Same three keys as reportMyMessageListMessageExposure, sent as
     * EVENT_MY_MESSAGELIST_MESSAGE_CLICK.
     */
    public static void reportMyMessageListMessageClick(Context context, String messageType,long targetId ,String content){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            jsonObject.put("content",content);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_MESSAGE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * Slide events carry only the messageType and targetId pair.
     */
    public  static void reportMyMessageListMessageLeftSlide(Context context, String messageType, long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_MESSAGE_LEFT_SLIDE",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * Adds clickType to the messageType and targetId pair. The signature lists messageType before
     * clickType, so swapping the two String arguments would go unnoticed by the compiler.
     */
    public static void reportMyMessageListMessageTopClick(Context context, String messageType, String clickType, long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("targetId",targetId);
            jsonObject.put("clickType",clickType);
            jsonObject.put("messageType",messageType);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_MESSAGE_TOP_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /** The message list's top-right menu button. */
    public static void reportMenuButtonClick(Context context, String messageType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType", messageType);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_MENU_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /** An item of the message list's top-right menu, by its text. */
    public static void reportMenuItemClick(Context context, String clickType, String messageType) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Here clickType comes before messageType in the signature, the reverse of
            // reportMyMessageListMessageTopClick. Both are Strings, so a swapped call still
            // compiles.
            jsonObject.put("clickType", clickType);
            jsonObject.put("messageType", messageType);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_MENU_ITEM_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * The delete click carries the same messageType and targetId pair as the left-slide event.
     */
    public  static void reportMyMessageListMessageDeleteClick(Context context, String messageType, long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType", messageType);
            jsonObject.put("targetId", targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_MESSAGE_DELETE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * The six comment events (exposure, click, reply, details, report and delete) all send
     * fromUserId and commentId as longs and differ only in event name.
     */
    public static void reportMyMessageListCommentExposure(Context context, long fromUserId, long commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("commentId", commentId);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_COMMENT_EXPOSURE", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListCommentClick(Context context, long fromUserId,long commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("commentId", commentId);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_COMMENT_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }


    public static void reportMyMessageListCommentReplyClick(Context context, long fromUserId, long commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("commentId", commentId);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_COMMENT_REPLY_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListCommentDetailsClick(Context context, long fromUserId, long commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("commentId", commentId);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_COMMENT_DETAILS_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListCommentReportClick(Context context, long fromUserId, long commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("commentId", commentId);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_COMMENT_REPORT_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
    public static void reportMyMessageListCommentDeleteClick(Context context, long fromUserId,long commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId", fromUserId);
            jsonObject.put("commentId", commentId);
            UmsAgent.a(context, "EVENT_MY_MESSAGELIST_COMMENT_DELETE_CLICK", jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Fan and love events carry only fromUserId. The follow click adds clickType.
     */
    public  static void reportMyMessageListFanExposure(Context context,long fromUserId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId",fromUserId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_FAN_EXPOSURE",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * clickType comes first in the signature but is put second. Key order in the payload does not
     * depend on argument order.
     */
    public static void reportMyMessageListFanFollowClick(Context context,String clickType,long fromUserId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId",fromUserId);
            jsonObject.put("clickType",clickType);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_FAN_FOLLOW_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public  static void reportMyMessageListLoveExposure(Context context,long fromUserId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId",fromUserId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_LOVE_EXPOSURE",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListLoveClick(Context context,long fromUserId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromUserId",fromUserId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_LOVE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * The chat-page events below all send the messageType and targetId pair. Some of them add
     * fields, such as clickUserId and action for content clicks or photoUser for avatar clicks.
     */
    public static void reportMyMessageListChatHomeExposure(Context context,String messageType,long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_HOME_EXPOSURE",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * All four values are always put, and a null action or messageType drops that key.
     */
    public static void reportMyMessageListChatContentClick(Context context,String messageType,long targetId,long clickUserId,String action){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("targetId",targetId);
            jsonObject.put("messageType",messageType);
            jsonObject.put("clickUserId",clickUserId);
            jsonObject.put("action",action);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_CONTENT_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListChatMoreClick(Context context,String messageType,long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_MORE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListChatMessageSettingsClick(Context context,String messageType,long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_MESSAGESEETINGS_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListChatNoticeCloseClick(Context context,String messageType,long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_NOTICECLOSE_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListChatUserPhotoClick(Context context,String messageType,long targetId,long photoUser){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            jsonObject.put("photoUser",photoUser);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_USERPHOTO_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListChatEmojiClick(Context context,String messageType,long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_EMOJI_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    public static void reportMyMessageListChatAddClick(Context context,String messageType,long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_ADD_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /**
     * The signature order is clickType, messageType, targetId. A swap of the two Strings still
     * compiles, so callers must follow the signature.
     */
    public static void reportMyMessageListChatMoreOptionsClick(Context context, String clickType,String messageType,long targetId){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("messageType",messageType);
            jsonObject.put("targetId",targetId);
            jsonObject.put("clickType",clickType);
            UmsAgent.a(context,"EVENT_MY_MESSAGELIST_CHAT_MOREOPTIONS_CLICK",jsonObject.toString());
        }catch (Exception e){
            LogUtils.error(e);
        }
    }

    /*****************************我的消息列表 埋点 end*****************************************/
}
