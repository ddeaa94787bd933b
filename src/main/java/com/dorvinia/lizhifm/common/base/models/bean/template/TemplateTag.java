/*
 * Category tag for templates, built either from explicit values or from a protobuf tag.
 */
package com.dorvinia.lizhifm.common.base.models.bean.template;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 模板分类标签
 */
public class TemplateTag {
    public long tagId;
    public String color;
    public String name;
    public int state;

    /**
     * Copies only the name and color, each when present; tagId and state keep their zero defaults.
     */
    public TemplateTag(LZModelsPtlbuf.templateTag src) {
        if (src.hasName()) name = src.getName();
        if (src.hasColor()) color = src.getColor();
    }

    public TemplateTag(long tagId, String color, String name) {
        this.tagId = tagId;
        this.color = color;
        this.name = name;
    }
}
