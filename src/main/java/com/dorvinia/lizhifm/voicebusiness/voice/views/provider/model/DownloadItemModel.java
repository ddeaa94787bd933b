/*
 * Row model that wraps one Download object for display and has no logic.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model;

import com.dorvinia.lizhifm.voicedownload.model.Download;

import me.drakeet.multitype.Item;

public class DownloadItemModel implements Item {
    public Download download;
}
