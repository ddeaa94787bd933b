/*
 * Event model whose only behavior is returning its fixed event key; it carries no extra data.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "interested close click".
 */
public class CobubEventInterestedCloseClick extends BaseCobubEventModel {

    @Override
    public String getKey() {
        return "EVENT_INTERESTED_CLOSE_CLICK";
    }
}
