/*
 * Builds a list of entrance entries (second title, image URL, action) from a protocol card section
 * and reports one exposure event per entry. The constructor runs each section item through
 * CardSectionItem and keeps those three values. reportExposure then walks the list and posts an
 * event with the entry title, fromClass, row and the bucket read from PlayAbManager at that
 * moment.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 协议入口卡片
 */
public class EntranceCardItem implements Item{

    public long id;

    public String fromClass;

    public int row;

    public List<CardEntrance> entrances;

    public EntranceCardItem(long id, String fromClass, LZModelsPtlbuf.cardSection cardSection) {
        this.id = id;
        this.fromClass = fromClass;
        // With a null section or no items, entrances stays null, while id and fromClass are still
        // kept from the first two assignments.
        if (cardSection != null) {
            if (cardSection.getItemsCount() > 0) {
                List<LZModelsPtlbuf.cardSectionItem> products = cardSection.getItemsList();
                if (products == null) {
                    return;
                }
                // The list is sized to the item count, since every item yields exactly one entry.
                entrances = new ArrayList<>(products.size());
                for (LZModelsPtlbuf.cardSectionItem product : products) {
                    CardSectionItem cardSectionItem = new CardSectionItem(product);
                    CardEntrance model = new CardEntrance(cardSectionItem.getTitle2(), cardSectionItem.getImageUrl(), cardSectionItem.getAction());
                    entrances.add(model);
                }
            }
            this.id = id;
            this.fromClass = fromClass;
        }
    }


    public void reportExposure(Context context) {
        // Nothing is posted when entrances is null or empty; otherwise one event goes out per
        // entry, in list order.
        if (!ListUtils.isEmpty(entrances)) {
            for (CardEntrance entrance : entrances) {
                reportEntranceExposure(context, entrance.getTitle());
            }
        }
    }

    private void reportEntranceExposure(Context context, String title) {
        // The bucket is fetched again for every entry and sent as a string, together with the
        // literal 1 and a null last argument.
        int bucket = PlayAbManager.getInstance().getBucket();
        VoiceCobubUtils.postVoiceEntrancesExpoEvent(title, fromClass, row, 1, String.valueOf(bucket), null);
    }
}
