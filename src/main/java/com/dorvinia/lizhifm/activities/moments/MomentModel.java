package com.dorvinia.lizhifm.activities.moments;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;

/**
 * What a moment row shows, built once per moment id and kept by the list's cache: the text, its author
 * and the show type of the row (1 in a timeline, where the author's name leads the text; 3 on a user's
 * own page).
 */
public class MomentModel {
    public final String text;
    public final SimpleUser user;
    public final int type;
    public final CharSequence content;

    private MomentModel(String text, SimpleUser user, int type) {
        this.text = text == null ? "" : text;
        this.user = user;
        this.type = type;
        this.content = type == 1 && user != null && user.name != null ? user.name + "：" + this.text : this.text;
    }

    public static MomentModel create(String text, SimpleUser user, int type) {
        return new MomentModel(text, user, type);
    }
}
