package com.dorvinia.lizhifm.voicebusiness.rank.models.bean;

import java.util.List;

/**
 * The tips shown under "my rank": a title and one row (icon, title, description) per tip.
 */
public class MyRankTip {

    private String title;
    public List<Content> contents;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContents(List<Content> contents) {
        this.contents = contents;
    }

    public class Content {
        public String icon;
        public String title;
        public String desc;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
