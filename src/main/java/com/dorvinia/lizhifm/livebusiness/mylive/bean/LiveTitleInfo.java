/*
 * Copies a protobuf live title message into a plain holder with public fields, taking the title,
 * placeholder and rule action only when each is present.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class LiveTitleInfo {
    public String title;
    public String placeholder;
    public String ruleAction;

    /**
     * Returns null for a null message. Any field the message lacks stays null in the result rather
     * than taking the protobuf default.
     */
    public static LiveTitleInfo fromLiveTitle(LZModelsPtlbuf.liveTitle liveTitle){
        if (liveTitle == null){
            return null;
        }
        LiveTitleInfo liveTitleInfo = new LiveTitleInfo();
        if (liveTitle.hasPlaceholder()){
            liveTitleInfo.placeholder =liveTitle.getPlaceholder();
        }
        if (liveTitle.hasRuleAction()){
            liveTitleInfo.ruleAction = liveTitle.getRuleAction();
        }
        if (liveTitle.hasTitle()){
            liveTitleInfo.title = liveTitle.getTitle();
        }
        return liveTitleInfo;
    }
}
