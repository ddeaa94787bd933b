package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;

/**
 * A screen that can show SVGA gift animations: it adds (once) and returns its LiveSvgaLayout,
 * starting the effect when one is given.
 */
public interface SvgaAnimEffect {
    LiveSvgaLayout addSvgaView(LiveWebAnimEffect effect);
}
