/*
 * Jockey label with a name and an image URL, each copied from a protobuf jockeyTag only where that
 * field is set and otherwise left null.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

/**
 * 主播标签
 */
public class JockeyTag {

    //名称
    private String name;
    //图片
    public String imgUrl;

    public String getName() {
        return name;
    }

    public JockeyTag() {

    }

    public JockeyTag(LZModelsPtlbuf.jockeyTag jockeyTag) {
        if (jockeyTag.hasImgUrl()) {
            this.imgUrl = jockeyTag.getImgUrl();
        }

        if (jockeyTag.hasName()) {
            this.name = jockeyTag.getName();
        }
    }
}
