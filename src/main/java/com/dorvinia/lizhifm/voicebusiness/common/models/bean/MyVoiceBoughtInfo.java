/*
 * Copies a bought-voice protobuf message into public fields. Each field is read only when the
 * message reports it as present, so a missing field keeps a known value.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

public class MyVoiceBoughtInfo {

    public long voiceId;
    public String headUrl;
    public int boughtCount;
    @Deprecated
    public int myRank;
    public String myRankText;
    public String actionText;
    public String action;
    public String reportJson;
    public String boughtText;
    public boolean showGive;

    /**
     * Leaves every field at its Java default, so myRank is 0 here rather than the -1 that the
     * protobuf constructor uses for a missing rank.
     */
    public MyVoiceBoughtInfo(){

    }
    public MyVoiceBoughtInfo(LZModelsPtlbuf.myVoiceBoughtInfo info) {
        if (info.hasVoiceId()) {
            this.voiceId = info.getVoiceId();
        }
        if (info.hasHeadUrl()) {
            this.headUrl = info.getHeadUrl();
        }
        if (info.hasBoughtCount()) {
            this.boughtCount = info.getBoughtCount();
        } else {
            boughtCount = 0;
        }
        if (info.hasMyRank()) {
            this.myRank = info.getMyRank();
        } else {
            this.myRank = -1;
        }
        if (info.hasMyRankText()) {
            this.myRankText = info.getMyRankText();
        }
        if (info.hasActionText()) {
            this.actionText = info.getActionText();
        }
        if (info.hasAction()) {
            this.action = info.getAction();
        }
        if (info.hasReportJson()) {
            this.reportJson = info.getReportJson();
        }
        if (info.hasBoughtText()) {
            this.boughtText = info.getBoughtText();
        }
        if (info.hasShowGive()) {
            // Only a wire value of exactly 1 counts as true; 0, 2 or any other number gives false,
            // as does a missing field.
            this.showGive = info.getShowGive() == 1;
        }
    }


}
