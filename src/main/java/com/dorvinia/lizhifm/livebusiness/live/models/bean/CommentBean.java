package com.dorvinia.lizhifm.livebusiness.live.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * One type of common comments offered in the room's input, with its texts.
 */
public class CommentBean {
    public int typeId;
    public List<String> comments;

    public static CommentBean from(LZModelsPtlbuf.commonComment proto) {
        CommentBean bean = new CommentBean();
        bean.typeId = proto.getTypeId();
        bean.comments = new ArrayList<>(proto.getCommentsList());
        return bean;
    }
}
