/*
 * Groups a post's comments and liking users, converted from the punchLaudCommentInfo protocol
 * message into PostComment and SimpleUser lists.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

public class PostLaudCommentInfo implements Item {

    public long postId;

    public List<PostComment> comments;

    public List<SimpleUser> laudUsers;

    /**
     * postId is copied only when present. Each list is built only when the message has elements,
     * so zero comments or zero likers leave that list null rather than empty, and callers must
     * check for null before iterating.
     */
    public PostLaudCommentInfo(LZModelsPtlbuf.punchLaudCommentInfo punchLaudCommentInfo) {

        if (punchLaudCommentInfo.hasPostId()) {
            this.postId = punchLaudCommentInfo.getPostId();
        }

        if (punchLaudCommentInfo.getCommentsCount() > 0) {
            List<LZModelsPtlbuf.stationComment> stationCommentList = punchLaudCommentInfo.getCommentsList();
            this.comments = new ArrayList<>();
            for (LZModelsPtlbuf.stationComment stationComment : stationCommentList) {
                this.comments.add(new PostComment(stationComment));
            }
        }
        if (punchLaudCommentInfo.getLaudUsersCount() > 0) {
            List<LZModelsPtlbuf.simpleUser> simpleUserList = punchLaudCommentInfo.getLaudUsersList();
            this.laudUsers = new ArrayList<>();
            for (LZModelsPtlbuf.simpleUser simpleUser : simpleUserList) {
                this.laudUsers.add(new SimpleUser(simpleUser));
            }
        }
    }


}
