package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.text.SimpleDateFormat;

import me.drakeet.multitype.Item;

/**
 * Turns an update timestamp in seconds into a display string once, at construction. The result is
 * today, yesterday or the day before, a month-day date within the current year, or a full date
 * otherwise.
 */
public class RecentUpdateItem implements Item {
    /**
     * 根据时间戳算出更新时间文案
     */
    public String displayTime;

    public RecentUpdateItem(long updateTime) {
        // The input is in seconds; multiplying by 1000 gives the milliseconds that daysBetween and
        // SimpleDateFormat expect, e.g. 1 becomes 1000.
        displayTime = formatUpdateTime(updateTime * 1000);
    }

    private String formatUpdateTime(long timeStamp) {
        // The day difference to now picks the label; values of 3 or more, and any negative value,
        // fall through to the date formats.
        int days = DateFormatter.daysBetween(timeStamp, System.currentTimeMillis());
        if (days == 0) {
            return AppResources.getString(R.string.recent_update_today, new Object[0]);
        } else if (days == 1) {
            return AppResources.getString(R.string.recent_update_yesterday, new Object[0]);
        } else if (days == 2) {
            return AppResources.getString(R.string.recent_update_before_yesterday, new Object[0]);
        } else if (DateFormatter.isSameYear(timeStamp)) {
            // The pattern comes from a string resource, so the date layout follows the app's
            // strings; a new formatter is built on every call.
            SimpleDateFormat sdf = new SimpleDateFormat(AppResources.getString(R.string.recent_update_mm_dd, new Object[0]));
            return sdf.format(timeStamp);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(AppResources.getString(R.string.recent_update_yy_mm_dd, new Object[0]));
            return sdf.format(timeStamp);
        }
    }
}
