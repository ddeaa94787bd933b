package com.dorvinia.lizhifm.common.base.models.bean.template;

/**
 * 模板分类标签
 */
public class TemplateTag {
    public long tagId;
    public String color;
    public String name;
    public int state;

    public TemplateTag(long tagId, String color, String name) {
        this.tagId = tagId;
        this.color = color;
        this.name = name;
    }
}
