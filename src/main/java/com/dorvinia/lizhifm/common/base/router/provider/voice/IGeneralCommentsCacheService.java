/*
 * Cache contract keyed by voice id: add comment pages with a next cursor and has-next flag, add to
 * a comment count, remove all comments or one by comment id, and look a comment up by comment id
 * alone.
 */
package com.dorvinia.lizhifm.common.base.router.provider.voice;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import java.util.List;

/**
 * 由 GeneralCommentsCacheServiceImpl 实现
 */
public interface IGeneralCommentsCacheService extends IBaseService {
    void removeGeneralComments(long voiceId);

    void addGeneralCommentCount(long voiceId, long commentCount);

    void addGeneralComments(long voiceId, List<GeneralComment> data, String nextCursor, boolean hasNext);

    void removeGeneralCommentByCommentId(long voiceId, long commentId);

    GeneralComment getGeneralComment(long commentId);
}
