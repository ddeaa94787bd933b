package com.dorvinia.lizhifm.views.recommend;

import me.drakeet.multitype.Item;

/** A list row that embeds the cards of another page, by the page's id. */
public class EmbeddedPageItem implements Item {
    public int pageId;
}
