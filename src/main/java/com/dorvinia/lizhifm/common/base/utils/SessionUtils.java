/*
 * Stores, reads and clears unsent text per target, identified by id and type, for the current user
 * in UnsendCommentStore, and maps send states to status codes. Each storage method resolves the
 * user id from the session database, using 0 when nobody is logged in, so drafts written while
 * logged out all share user 0.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.common.base.models.storage.UnsendCommentStore;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * 会话保存工具类
 * 1. 查询保存的内容
 * 2. 删除指定会话
 * 3. 保存会话
 * 4. 获取不同状态的状态码
 */
public class SessionUtils {

    public SessionUtils() {
    }

    /**
     * 查询保存的内容
     * @param targetId 目标ID
     * @param targetType 目标类型
     * @return 保存的会话内容
     */
    public static String getSessionContent(long targetId, int targetType) {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        long userId = 0;
        if (sessionDBHelper.isLoggedIn()) {
            userId = sessionDBHelper.getUid();
        }
        return UnsendCommentStore.getInstance().getContent(userId, targetId, targetType);
    }

    /**
     * 保存会话内容
     *
     * @param sessionContent 会话内容
     * @param targetId       目标ID
     * @param targetType     目标类型
     */
    public static void saveSession(String sessionContent, long targetId, int targetType) {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        long userId = 0;
        if (sessionDBHelper.isLoggedIn()) {
            userId = sessionDBHelper.getUid();
        }
        // Blank or null content deletes the stored entry instead of saving an empty one, so
        // clearing the input also clears the draft.
        if (StringUtils2.isBlankOrNull(sessionContent)) {
            UnsendCommentStore.getInstance().deleteComment(userId, targetId, targetType);
        } else {
            UnsendCommentStore.getInstance().saveComment(userId, targetId, sessionContent, targetType);
        }
    }

    /**
     * 删除指定会话
     *
     * @param targetId   目标ID
     * @param targetType 目标类型
     */
    public static void deleteSession(long targetId, int targetType) {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        long userId = 0;
        if (sessionDBHelper.isLoggedIn()) {
            userId = sessionDBHelper.getUid();
        }
        UnsendCommentStore.getInstance().deleteComment(userId, targetId, targetType);
    }

    /**
     * 获取不同状态的状态码
     *
     * @param maybeSuccess 是否成功
     * @param maybeFailure 是否失败
     * @return 状态码
     */
    public static int getStatusCode(boolean maybeSuccess, boolean maybeFailure) {
        int message_status;
        // Failure wins over success: (true, true) gives 2; otherwise success gives 0 and neither
        // flag gives 1.
        if (maybeFailure) {
            message_status = 2;
        } else {
            if (maybeSuccess) {
                message_status = 0;
            } else {
                message_status = 1;
            }
        }
        return message_status;
    }

    /**
     * 获取状态码
     *
     * @param status  原有的状态
     * @param isError 错误的状态
     * @return 状态码
     */
    public static int mapStatusCode(int status, boolean isError) {
        if (isError) { //不论错误还是未知类型都设置为失败状态
            return 2;
        } else {
            // Maps status 1 to 0, 2 to 1 and 3 to 3; any other value reaches the final return and
            // becomes 2, the same as an error.
            switch (status) {
                case 1:
                    return 0;
                case 2:
                    return 1;
                case 3:
                    return 3;
            }
        }
        return 2;
    }
}
