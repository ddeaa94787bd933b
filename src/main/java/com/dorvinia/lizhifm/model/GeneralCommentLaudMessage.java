package com.dorvinia.lizhifm.model;

import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * A message that someone liked a comment: the comment message it carries, marked as liked.
 */
public class GeneralCommentLaudMessage {
    private GeneralCommentMessage generalCommentMessage;

    public void createGeneralCommentMessage(LZModelsPtlbuf.msg msg) {
        generalCommentMessage = new GeneralCommentMessage();
        generalCommentMessage.copyFrom(msg, GeneralCommentMessage.TYPE_GENERAL_COMMENT_LAUD);
    }

    public GeneralCommentMessage getGeneralCommentMessage() {
        return generalCommentMessage;
    }
}
