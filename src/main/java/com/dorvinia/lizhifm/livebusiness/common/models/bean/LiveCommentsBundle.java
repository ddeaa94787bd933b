/*
 * Collects the parts of a live-comments response: comment beans plus the raw gift-cast, entry-cast
 * and room-entry-notice protobuf lists. Only the comments are converted, each tagged with the
 * given push id. Every list stays null when its part is empty or the data itself is null, so
 * callers must null-check each one.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class LiveCommentsBundle {

    public List<LiveComment> liveComments;

    public List<LZModelsPtlbuf.propOffsetCast> casts;//礼物透传消息

    public List<LZModelsPtlbuf.entryLiveCast> entryCasts;//入场透传消息

    public List<LZModelsPtlbuf.enterLiveRoomNotice> enterNotices;

    /**
     * A null data leaves all four lists null instead of throwing.
     */
    public LiveCommentsBundle(LZModelsPtlbuf.responseLiveCommentsData data, long pushId) {
        if (data != null) {

            if (data.getLiveCommentsCount() > 0) {
                liveComments = new ArrayList<>();
                for (LZModelsPtlbuf.liveComment liveCommentProto : data.getLiveCommentsList()) {
                    LiveComment liveComment = new LiveComment(liveCommentProto);
                    // Every comment from one response gets the same pushId as its localId, linking
                    // it to the push it arrived in.
                    liveComment.localId = pushId;
                    liveComment.bubbleEffectId = liveComment.bubbleEffectId;
                    liveComments.add(liveComment);
                }
            }

            // Casts, entry casts and notices stay as protobuf messages; only a count above zero
            // sets them.
            if (data.getCastsCount() > 0) {
                casts = data.getCastsList();
            }

            if (data.getEntryCastsCount() > 0) {
                entryCasts = data.getEntryCastsList();
            }

            if (data.getEnterNoticeCount() > 0) {
                enterNotices = data.getEnterNoticeList();
            }
        }
    }
}
