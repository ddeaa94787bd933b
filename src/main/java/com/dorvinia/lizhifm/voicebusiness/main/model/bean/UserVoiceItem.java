/*
 * Card model for a user's voice, built from a protobuf userVoice. It copies the voice id, cover,
 * name, first tag name, user name, user id, waveband, replay and comment counts, state, duration,
 * report JSON and operation tags into public fields. The getter methods then format these values
 * for display.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.Item;

/**
 * 电台人的声音卡片
 */
public class UserVoiceItem implements Item {
    public String waveband;
    /**
     * Initialised at declaration, so it is an empty list and never null, even when the constructor
     * returns early.
     */
    public List<VoiceOperateTag> operateTags = new ArrayList<>();
    //封面图
    public String imageUrl;
    //节目名称
    public String name;
    //tag
    public String tagName;
    //主播名称
    public String userName;
    //回应次数
    public int replayCount;
    //评论次数
    public int commentCount;
    //状态
    public int state;
    //时长
    public long duration;
    //声音id
    public long voiceId;
    //声音所属主播id
    public long userId;
    //埋点数据
    public String reportJson;


    public UserVoiceItem(LZModelsPtlbuf.userVoice userVoice) {
        // A null userVoice or voice leaves every field at its default, while operateTags is still
        // an empty list.
        if (userVoice == null || userVoice.getVoice() == null) {
            return;
        }
        LZModelsPtlbuf.voice voice = userVoice.getVoice();
        voiceId = voice.getVoiceId();
        imageUrl = voice.getImageUrl();
        if (voice.hasName()) {
            name = voice.getName();
        }
        // Only the first tag's name is used.
        if (voice.getTagsCount() > 0 && voice.getTags(0) != null) {
            tagName = voice.getTags(0).getName();
        }
        if (userVoice.getUser() != null && userVoice.getUser().getUser() != null) {
            userName = userVoice.getUser().getUser().getName();
            userId = userVoice.getUser().getUser().getUserId();
            waveband = userVoice.getUser().getWaveband();
            // A null waveband from the message is stored as an empty string, but when there is no
            // user, waveband stays null.
            waveband = (waveband == null) ? "" : waveband;
        }
        // Both counts stay 0 when the voice has no extended property.
        if (voice.hasExProperty()) {
            replayCount = voice.getExProperty().getReplayCount();
            commentCount = voice.getExProperty().getCommentCount();
        }
        state = voice.getState();
        duration = voice.getDuration();
        reportJson = userVoice.getReportJson();

        if (voice.getVoiceOperateTagsCount() > 0) {
            List<LZModelsPtlbuf.voiceOperateTag> tags = voice.getVoiceOperateTagsList();
            for (LZModelsPtlbuf.voiceOperateTag tag : tags) {
                this.operateTags.add(new VoiceOperateTag(tag));
            }
        }
    }

    public String getDurationText() {
        // Duration is cast to int before being formatted as minutes and seconds.
        return TimerUtil.formatMinSec((int) duration);
    }

    public String getReplayCountText() {
        return StringUtils2.formatChineseCount(replayCount);
    }

    public String getCommentCountText() {
        return StringUtils2.formatChineseCount(commentCount);
    }

    public String getDisplayTitle() {
        // Produces FM, the waveband, a space and the user name, e.g. waveband 1234 and user name
        // Host give FM1234 Host; a null field prints as null.
        return String.format(Locale.CHINA, "FM%s %s", waveband, userName);
    }
}
