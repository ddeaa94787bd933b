/*
 * Holds a list of entrance entries together with fromClass and row, all filled in by the caller.
 * It posts one exposure event per non-null entry, tagged with the current bucket.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;

import java.util.List;

import me.drakeet.multitype.Item;

public class EntranceSectionItem implements Item {
    public String fromClass;
    public int row;
    public List<CardEntrance> entrances;

    /**
     * Fields start as null and 0; callers assign them directly before reporting.
     */
    public EntranceSectionItem() {

    }

    public void reportExposure(Context context) {
        if (!ListUtils.isEmpty(entrances)) {
            for (CardEntrance entrance : entrances) {
                reportEntranceExposure(context, entrance);
            }
        }
    }

    private void reportEntranceExposure(Context context, CardEntrance entrance) {
        // Null entries are skipped silently, so fewer events than list elements can be posted.
        if (entrance != null) {
            int bucket = PlayAbManager.getInstance().getBucket();
            VoiceCobubUtils.postVoiceEntrancesExpoEvent(entrance.getTitle(), fromClass, row, 1, String.valueOf(bucket), null);
        }
    }
}
