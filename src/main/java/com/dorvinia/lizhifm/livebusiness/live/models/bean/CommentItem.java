/*
 * Plain public-field holder with no behaviour; callers fill both fields.
 */
package com.dorvinia.lizhifm.livebusiness.live.models.bean;

/**
 * 直播间常用评论：评论文字与所属类型
 */
public class CommentItem {
    public int typeId;
    public String content;
}
