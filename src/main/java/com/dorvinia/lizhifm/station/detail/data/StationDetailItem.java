/*
 * Pairs a Station with a ThemePostItem as one list entry; both fields start null and are assigned
 * directly.
 */
package com.dorvinia.lizhifm.station.detail.data;

import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;

import me.drakeet.multitype.Item;

public class StationDetailItem implements Item {

    public Station station;

    public ThemePostItem themePost;
}
