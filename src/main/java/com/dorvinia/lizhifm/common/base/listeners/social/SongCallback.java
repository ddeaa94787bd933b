/*
 * Gets the list of song select statuses that a status check returned.
 */
package com.dorvinia.lizhifm.common.base.listeners.social;

import com.dorvinia.lizhifm.common.base.models.bean.social.SongSelectStatus;

import java.util.List;

public interface SongCallback {
    void onResult(List<SongSelectStatus> items);
}
