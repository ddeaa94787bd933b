/*
 * Converts a protocol card section into a list of BannerCard objects, one per section item. The
 * list keeps the section's order and takes each item's image URL, action, title and extend data.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议模块中data字段的数据结构
 */
public class CardSectionData {

    public List<BannerCard> items;

    public CardSectionData(LZModelsPtlbuf.cardSection cardSection) {
        // A null section, or one with no items, leaves items null rather than empty, so readers
        // must check for null.
        if (cardSection != null && cardSection.getItemsCount() > 0) {
            List<LZModelsPtlbuf.cardSectionItem> cardBanners = cardSection.getItemsList();
            items = new ArrayList<>();
            for (LZModelsPtlbuf.cardSectionItem item : cardBanners) {
                BannerCard bannerCard = new BannerCard(item.getImageUrl(), item.getAction(), item.getTitle(), item.getExtendData());
                items.add(bannerCard);
            }
        }
    }
}
