/*
 * Hint texts and trigger times for the guard guide, read from configuration.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import java.util.List;

public class GuardGuideConfig {
    public List<String> hints;
    public List<Integer> triggerTime;
}
