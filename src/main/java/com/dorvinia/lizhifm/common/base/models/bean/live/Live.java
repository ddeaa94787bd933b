package com.dorvinia.lizhifm.common.base.models.bean.live;

import com.dorvinia.lizhifm.common.base.models.bean.ProgramTag;
import com.dorvinia.lizhifm.common.base.models.bean.Photo;

import java.util.List;

/**
 * 直播
 */
public class Live {
    public long id;
    public Photo image;
    public String lowStreamFile;
    public boolean isPayLive;
    public long jockey;
    public int state;
    public long startTime;
    public long endTime;
    public String name;
    public List<ProgramTag> tags;
    public String text;
    public long radioId;
    public int totalListeners;
    public String shareUrl;
    public int type;
    public boolean isPayLive() {
        return isPayLive;
    }

    public String getLowStreamFile() {
        return lowStreamFile;
    }

    public static String notificationKey(long liveId) {
        return String.format("updateLiveKey=%d", liveId);
    }

    public String getCover() {
        return image != null && image.original != null ? image.original.file : null;
    }
}
