package com.dorvinia.lizhifm.voicebusiness.main.view.widget.pulltozoom;

import me.drakeet.multitype.Item;

/**
 * The first row of a {@link PullToZoomAdapter}: it shows the list's zoom view.
 */
public class ZoomHeaderItem implements Item {
}
