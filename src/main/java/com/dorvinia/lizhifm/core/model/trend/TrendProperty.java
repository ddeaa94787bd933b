package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

/**
 * The changing part of a trend as the server syncs it: state, counters, flag and its images' states.
 */
public class TrendProperty {
    public long trendId;
    public int state;
    public int commentCount;
    public int likeCount;
    public int shareCount;
    public int flag;
    public List<TrendImageProperty> imageProperties = new ArrayList<>();

    public TrendProperty(LZModelsPtlbuf.trendProperty property) {
        trendId = property.getTrendId();
        state = property.getState();
        commentCount = property.getCommentCount();
        likeCount = property.getLikeCount();
        shareCount = property.getShareCount();
        flag = property.getFlag();
        for (LZModelsPtlbuf.trendImageProperty image : property.getImagePropertiesList()) {
            TrendImageProperty imageProperty = new TrendImageProperty();
            imageProperty.imageId = image.getImageId();
            imageProperty.state = image.getState();
            imageProperties.add(imageProperty);
        }
    }

    /** The synced state of the image with this id, or defaultState when none was sent for it. */
    public int getImageState(long imageId, int defaultState) {
        for (TrendImageProperty imageProperty : imageProperties) {
            if (imageProperty.imageId == imageId) {
                return imageProperty.state;
            }
        }
        return defaultState;
    }
}
