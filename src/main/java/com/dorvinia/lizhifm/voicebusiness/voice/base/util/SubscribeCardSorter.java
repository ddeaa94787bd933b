/*
 * Sorts subscribed-user card models in place by each card's updateCount, largest first.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.base.util;

import android.text.TextUtils;

import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeUserCardModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SubscribeCardSorter {
    /**
     * The comparison works on the updateCount strings with the order reversed, so "9" sorts ahead
     * of "10" and "5" ahead of "12".
     */
    public static void sortByUpdateCount(List<SubscribeUserCardModel> list) {
        Collections.sort(list, new Comparator<SubscribeUserCardModel>() {
            @Override
            public int compare(SubscribeUserCardModel model1, SubscribeUserCardModel model2) {
                SubscribeUseUpdaterCard card1 = model1.card;
                SubscribeUseUpdaterCard card2 = model2.card;
                // A model with no card, or a second card with an empty count, compares as equal to
                // the other model.
                if (card1 == null || card2 == null) {
                    return 0;
                }
                if (TextUtils.isEmpty(card2.updateCount)) {
                    return 0;
                }
                return card2.updateCount.compareTo(card1.updateCount);
            }
        });
    }
}
