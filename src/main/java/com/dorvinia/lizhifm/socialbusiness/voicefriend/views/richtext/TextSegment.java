/*
 * Data holder for one piece of rich text: a type, an offset and its content string.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.richtext;

/**
 * 富文本中的一个段落
 */
public class TextSegment {
    public int type;
    public long offset;
    public String content; // 段落中的内容
}
