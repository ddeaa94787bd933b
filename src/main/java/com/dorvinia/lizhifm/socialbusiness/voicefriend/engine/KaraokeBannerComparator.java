/*
 * Sorts KaraokeBanner objects by their gift's goldCoins, largest first, through a raw Comparator.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;

import java.util.Comparator;

public class KaraokeBannerComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        KaraokeBanner l1 = (KaraokeBanner) o1;
        KaraokeBanner l2 = (KaraokeBanner) o2;
        return compareByGoldCoins(l1, l2);
    }

    public int compareByGoldCoins(KaraokeBanner l1, KaraokeBanner l2) {//金额从大到小排列
        // With l1 at 50 and l2 at 200 coins this returns 150, which places l2 first.
        return l2.mGift.goldCoins - l1.mGift.goldCoins;
    }
}
