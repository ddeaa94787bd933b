/*
 * List item describing a jockey's updates: the update count, a UserVoice built from the message,
 * and the voice names. Each is taken only if present in the protobuf jockeyUpdateInfo.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class JockeyUpdateInfo implements Item {
    public int updateCount;
    public UserVoice userVoice;
    public List<String> voiceNames;

    public JockeyUpdateInfo() {
    }

    public JockeyUpdateInfo(LZModelsPtlbuf.jockeyUpdateInfo jockeyUpdateInfo) {
        if (jockeyUpdateInfo.hasUpdateCount()) {
            updateCount = jockeyUpdateInfo.getUpdateCount();
        }
        if (jockeyUpdateInfo.hasUserVoice()) {
            userVoice = new UserVoice(jockeyUpdateInfo.getUserVoice());
        }
        if (jockeyUpdateInfo.getVoiceNamesCount() > 0) {
            List<String> voiceNameList = jockeyUpdateInfo.getVoiceNamesList();
            // The names are copied into a new ArrayList, so the item holds its own list; with no
            // names, voiceNames stays null.
            List<String> bns = new ArrayList<>(voiceNameList);
            voiceNames = bns;
        }
    }
}
