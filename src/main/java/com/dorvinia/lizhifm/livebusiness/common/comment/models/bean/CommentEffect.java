package com.dorvinia.lizhifm.livebusiness.common.comment.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * The effect a live comment carries: effectId is its bubble effect (0 for none).
 */
public class CommentEffect {
    public long effectId;

    public CommentEffect(LZModelsPtlbuf.liveCommentCommentEffect effect) {
        if (effect.hasBubbleEffectId()) {
            effectId = effect.getBubbleEffectId();
        }
    }
}
