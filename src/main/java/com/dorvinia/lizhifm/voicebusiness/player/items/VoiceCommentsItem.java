/*
 * Comment-list item built from a voice-comments response, keeping the voice id, the last comment
 * id, and the response's total count and comments.
 */
package com.dorvinia.lizhifm.voicebusiness.player.items;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class VoiceCommentsItem implements Item {
    public long voiceId;
    public long lastCommentId;
    public int totalCount;
    public List<LZModelsPtlbuf.generalComment> comments;

    public VoiceCommentsItem(
            LZPodcastBusinessPtlbuf.ResponseVoiceComments voiceComments,
            long voiceId,
            long lastCommentId
    ) {
        this.voiceId = voiceId;
        this.lastCommentId = lastCommentId;
        // With a null response, totalCount stays 0 and comments stays null.
        if (voiceComments != null) {
            totalCount = voiceComments.getTotalCount();
            // An empty comment list from the response is replaced by a new ArrayList, so comments
            // is non-null whenever a response was given.
            if (ListUtils.isEmpty(voiceComments.getCommentsList())) {
                comments = new ArrayList<>();
            } else {
                comments = voiceComments.getCommentsList();
            }
        }
    }
}
