/*
 * Trigger times and matching hint texts for the listening-duration comment guide.
 */
package com.dorvinia.lizhifm.common.base.models.bean.live;

import java.util.List;

public class CommentGuideListenDurationEntity {
    public List<Integer> triggerTime;
    public List<String> hints;
}
