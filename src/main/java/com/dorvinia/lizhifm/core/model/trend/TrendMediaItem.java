package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

/**
 * A cell of the image grid of a new trend: a picked image (type 0) or the cell that adds one (type 1).
 */
public class TrendMediaItem {
    public BaseMedia image;
    public int type;
}
