package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

import java.util.List;

/**
 * Analytics event "tag rcmd my click" with tags.
 */
public class CobubTagRcmdMyClick extends BaseCobubEventModel {
    private final List<String> tags;

    public CobubTagRcmdMyClick(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public String getKey() {
        return "EVENT_TAG_RCMD_MY_CLICK";
    }
}
