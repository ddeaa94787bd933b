/*
 * Maps one voiceRankInfo protobuf message onto a list row for a multitype adapter. Each scalar
 * field is taken only when the message marks it present, so missing ids, counts and rank stay 0
 * and a missing cover or title stays null. The nested change info becomes a RankLevelChange, or
 * stays null when absent. The no-argument constructor leaves every field at its default.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.List;

import me.drakeet.multitype.Item;

/**
 * com.dorvinia.lizhifm.voicebusiness.rank.models.bean
 * descripition:音频榜单项
 */

public class VoiceRankItem implements Item {
    public long voiceId;                    //声音节目Id
    public int voiceRank;                   //当前排名
    public String voiceCover;               //封面
    public String voiceTitle;               //标题
    public long voiceListId;                //电台id
    public long commentCount;               //评论数
    public long playCount;                  //播放数
    public List<String> voiceTags;          //tag列表
    public RankLevelChange rankLevelChange; //变化信息


    public VoiceRankItem(LZModelsPtlbuf.voiceRankInfo rankInfo) {
        if (rankInfo.hasVoiceId()) {
            voiceId = rankInfo.getVoiceId();
        }
        if (rankInfo.hasVoiceListId()) {
            voiceListId = rankInfo.getVoiceListId();
        }
        if (rankInfo.hasVoiceRank()) {
            voiceRank = rankInfo.getVoiceRank();
        }
        if (rankInfo.hasVoiceCover()) {
            voiceCover = rankInfo.getVoiceCover();
        }
        if (rankInfo.hasVoiceTitle()) {
            voiceTitle = rankInfo.getVoiceTitle();
        }
        if (rankInfo.hasPlayCount()) {
            playCount = rankInfo.getPlayCount();
        }
        if (rankInfo.hasCommentCount()) {
            commentCount = rankInfo.getCommentCount();
        }

        // Unlike MyRankInfo, the tag list is stored as the list the message returns, not copied
        // into a new one. An empty tag list leaves voiceTags null.
        if (rankInfo.getVoiceTagsCount() > 0) {
            voiceTags = rankInfo.getVoiceTagsList();
        }

        // A message without change info leaves rankLevelChange null, so readers must check it
        // before use.
        if (rankInfo.hasRankLevelChangeInfo()) {
            LZModelsPtlbuf.rankLevelChangeInfo rankLevelChangeInfo =
                            rankInfo.getRankLevelChangeInfo();
            rankLevelChange = new RankLevelChange(rankLevelChangeInfo);
        }
    }

    public VoiceRankItem() {

    }
}
