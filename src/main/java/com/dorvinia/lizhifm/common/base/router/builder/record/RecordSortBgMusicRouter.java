/*
 * Routes to RecordSortBgMusicActivity in the record module with request code zero, handing over
 * the list of songs to be ordered.
 */
package com.dorvinia.lizhifm.common.base.router.builder.record;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;

import java.util.ArrayList;

public class RecordSortBgMusicRouter extends ActivityRouteBuilder {

    /**
     * Public key under which the song list is stored, and the string that readers of the extras
     * must use.
     */
    public static String SORT_DATALIST_KEY = "SORT_DATALIST";

    public RecordSortBgMusicRouter(Context context, ArrayList<SongInfo> sortDataList) {
        super(context);
        // The whole ArrayList is put as one Serializable value.
        params.putSerializable(SORT_DATALIST_KEY, sortDataList);
    }

    @Override
    protected String getHost() {
        return "record";
    }

    @Override
    protected String getActivityName() {
        return "RecordSortBgMusicActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
