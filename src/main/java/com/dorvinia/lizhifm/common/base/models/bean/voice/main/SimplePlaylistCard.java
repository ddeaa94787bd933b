/*
 * Copies a simplePlaylistCard protobuf message into plain public fields for a playlist summary,
 * taking each field only when the message marks it present. Absent numbers stay 0, while absent
 * strings and categoryTags stay null. The integer collected flag is turned into a boolean.
 */
package com.dorvinia.lizhifm.common.base.models.bean.voice.main;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class SimplePlaylistCard {
    public long playlistId;
    public String cover;
    public String name;
    public int playCount;
    public String intro;
    public String jockeyName;
    public List<String> categoryTags;
    public int voicesCount;
    public int favorCount;
    public String action;
    public boolean isCollected;

    public String operateTag;//运营标签。可以为空。不为空表示有运营标签，为空表示没有运营标签。
    public String reportJson;

    /**
     * Expects a non-null message, since its accessors are called directly.
     */
    public SimplePlaylistCard(LZModelsPtlbuf.simplePlaylistCard simplePlaylistCard){
        if (simplePlaylistCard.hasPlaylistId()){
            playlistId = simplePlaylistCard.getPlaylistId();
        }

        if (simplePlaylistCard.hasCover()){
            cover = simplePlaylistCard.getCover();
        }

        if (simplePlaylistCard.hasName()){
            name = simplePlaylistCard.getName();
        }

        if (simplePlaylistCard.hasPlayCount()){
            playCount = simplePlaylistCard.getPlayCount();
        }

        if (simplePlaylistCard.hasIntro()){
            intro = simplePlaylistCard.getIntro();
        }

        if (simplePlaylistCard.hasJockeyName()) {
            jockeyName = simplePlaylistCard.getJockeyName();
        }

        if (simplePlaylistCard.getCategoryTagsCount() > 0){
            // Copies the tags into a new ArrayList, so the card holds its own list; with zero tags
            // the field stays null.
            categoryTags = new ArrayList<>(simplePlaylistCard.getCategoryTagsList());
        }

        if (simplePlaylistCard.hasVoicesCount()){
            voicesCount = simplePlaylistCard.getVoicesCount();
        }

        if (simplePlaylistCard.hasAction()){
            action = simplePlaylistCard.getAction();
        }

        if (simplePlaylistCard.hasReportJson()){
            reportJson = simplePlaylistCard.getReportJson();
        }

        if (simplePlaylistCard.hasOperateTag()){
            operateTag = simplePlaylistCard.getOperateTag();
        }

        if (simplePlaylistCard.hasFavorCount()){
            favorCount = simplePlaylistCard.getFavorCount();
        }

        if (simplePlaylistCard.hasIsCollected()) {
            // Only 1 counts as collected; 0 or any other value gives false.
            isCollected = simplePlaylistCard.getIsCollected() == 1;
        }
    }
}
