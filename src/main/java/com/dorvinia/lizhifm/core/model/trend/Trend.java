/*
 * Holds one post of the trend timeline, filled either field by field or from its protobuf
 * trendInfo by the second constructor. That constructor copies the scalars and wraps the author,
 * images, mentioned and liking users, play list and gift info in the app's own beans. It also
 * copies the voice into a VoiceCard and builds the forwarded trend recursively. isAuthorFollowed
 * reads displayFlag, which the protobuf constructor leaves at 0, and isOwnTrend compares the
 * author with the logged-in session user.
 */
package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.model.AtUser;
import com.dorvinia.lizhifm.model.TrendVoiceGiftInfo;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import me.drakeet.multitype.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * A trend (a post of the trend timeline): its author, text, images or programme, counters, and the
 * trend it forwards. displayFlag holds the flag of the timeline wrapper that brought it: bit 1 set
 * means the author is not followed (the follow button shows).
 */
public class Trend implements Item {
    public long trendId;
    public int type;
    public int state;
    public long timestamp;
    public SimpleUser author;
    public String content;
    public String description;
    public String action;
    public List<DetailImage> images;
    public List<AtUser> atUsers;
    public List<SimpleUser> likeUsers;
    public List<Long> uploadIds;
    public int commentCount;
    public int likeCount;
    public int shareCount;
    public int flag;
    /**
     * Set by whoever unwraps the timeline item; until then its 0 reads as followed.
     */
    public int displayFlag;
    public VoiceCard voice;
    public PlayList playList;
    public TrendVoiceGiftInfo voiceGiftInfo;
    public Trend originTrend;

    /**
     * Empty trend for callers that fill the public fields themselves.
     */
    public Trend() {
    }

    public Trend(LZModelsPtlbuf.trendInfo info) {
        trendId = info.getTrendId();
        type = info.getType();
        state = info.getState();
        timestamp = info.getTimestamp();
        content = info.getContent();
        description = info.getDescription();
        action = info.getAction();
        commentCount = info.getCommentCount();
        likeCount = info.getLikeCount();
        shareCount = info.getShareCount();
        flag = info.getFlag();
        if (info.hasAuthor()) {
            author = new SimpleUser(info.getAuthor());
        }
        // The lists stay null, not empty, when the message has no entries, so readers must check
        // for null.
        if (info.getImagesCount() > 0) {
            images = new ArrayList<>();
            for (LZModelsPtlbuf.detailImage image : info.getImagesList()) {
                images.add(new DetailImage(image));
            }
        }
        if (info.getAtUsersCount() > 0) {
            atUsers = new ArrayList<>();
            for (LZModelsPtlbuf.atUser user : info.getAtUsersList()) {
                atUsers.add(new AtUser(user));
            }
        }
        if (info.getLikeUsersCount() > 0) {
            likeUsers = new ArrayList<>();
            for (LZModelsPtlbuf.simpleUser user : info.getLikeUsersList()) {
                likeUsers.add(new SimpleUser(user));
            }
        }
        // Only the voice's id, name, cover, jockey and duration are copied.
        if (info.hasVoice()) {
            LZModelsPtlbuf.voice pbVoice = info.getVoice();
            voice = new VoiceCard();
            voice.id = pbVoice.getVoiceId();
            voice.name = pbVoice.getName();
            voice.cover = pbVoice.getImageUrl();
            voice.jockeyId = pbVoice.getJockeyId();
            voice.jockeyName = pbVoice.getJockeyName();
            voice.duration = pbVoice.getDuration();
        }
        if (info.hasPlaylist()) {
            playList = new PlayList(info.getPlaylist());
        }
        if (info.hasVoiceGiftInfo()) {
            voiceGiftInfo = new TrendVoiceGiftInfo(info.getVoiceGiftInfo());
        }
        // Recursive: a forwarded trend whose message itself holds an origin trend gets a nested
        // one as well.
        if (info.hasOriginTrend()) {
            originTrend = new Trend(info.getOriginTrend());
        }
    }

    /** The notification key under which a friend-timeline card of this trend listens for changes. */
    public static String getFriendCardKey(long trendId) {
        // For trendId 42 this gives "friend_trend_card_42".
        return "friend_trend_card_" + trendId;
    }

    /** The notification key under which a user-page card of this trend listens for changes. */
    public static String getUserCardKey(long trendId) {
        return "user_trend_card_" + trendId;
    }

    public boolean isAuthorFollowed() {
        // Only the lowest bit counts: displayFlag 1 or 3 gives false, and 0 or 2 gives true.
        return (displayFlag & 1) == 0;
    }

    public boolean isOwnTrend() {
        SessionDBHelper session = SessionDbHolder.getSessionDb();
        // False when there is no author, no session or no login.
        return author != null && session != null && session.isLoggedIn() && session.getUid() == author.userId;
    }
}
