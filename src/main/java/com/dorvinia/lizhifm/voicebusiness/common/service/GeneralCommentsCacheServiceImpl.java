/*
 * Implements the general-comment cache contract by forwarding each call to the VoiceCommentCache
 * singleton. Per-program data is keyed by voice id, and single lookups use the comment id. Nothing
 * is cached in this class itself.
 */
package com.dorvinia.lizhifm.voicebusiness.common.service;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralComment;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IGeneralCommentsCacheService;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.VoiceCommentCache;

import java.util.List;

public class GeneralCommentsCacheServiceImpl implements IGeneralCommentsCacheService {

    @Override
    public void removeGeneralComments(long voiceId) {
        VoiceCommentCache.getInstance().removeProgram(voiceId);
    }

    @Override
    public void addGeneralCommentCount(long voiceId, long commentCount) {
        VoiceCommentCache.getInstance().setCount(voiceId, commentCount);
    }

    @Override
    public void addGeneralComments(long voiceId, List<GeneralComment> data, String nextCursor, boolean hasNext) {
        VoiceCommentCache.getInstance().addComments(voiceId, data, nextCursor, hasNext);
    }

    @Override
    public void removeGeneralCommentByCommentId(long voiceId, long commentId) {
        VoiceCommentCache.getInstance().removeComment(voiceId, commentId);
    }

    @Override
    public GeneralComment getGeneralComment(long commentId) {
        return VoiceCommentCache.getInstance().getComment(commentId);
    }
}
