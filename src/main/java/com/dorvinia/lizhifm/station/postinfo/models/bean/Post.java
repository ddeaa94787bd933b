/*
 * Models one post of a station as app-side data built from the protocol message. The converting
 * constructor copies each scalar field the message has, wraps nested properties in their own bean
 * types and maps the photo, voice and short-audio lists element by element. Fields the message
 * lacks keep their Java defaults, so numbers read 0 and objects and lists stay null. Instance
 * checks then answer questions from that copied state: they compare the poster with the session
 * user, test a bit of operateFlag or read the examine status. Two static helpers build per-user
 * key strings.
 */
package com.dorvinia.lizhifm.station.postinfo.models.bean;

import com.dorvinia.lizhifm.common.base.models.bean.DetailImage;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ShortAudio;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 俱乐部帖子信息
 */
public class Post implements Serializable, Item {

    /**
     * Matches the top-post value of flag described on that field.
     */
    public final static int FLAG_POST_IS_TOP = 1;

    /**
     * Bit that canDelete tests against operateFlag.
     */
    public static int POST_RFLAG_CAN_DELETE = 1;

    /**
     * 帖子id
     */
    public long postId;

    /**
     * 圈子id
     */
    public long stationId;

    /**
     * 创建时间
     */
    public long createTime;

    /**
     * 发送用户信息
     */
    public UserPlus user;

    /**
     * 帖子类型
     */
    public int type;

    /**
     * 内容
     */
    public String intro;

    /**
     * 帖子数量属性
     */
    public PostExProperty exProperty;

    /**
     * 审核属性
     */
    public PostExamineProperty examineProperty;

    /**
     * 话题属性
     */
    public PostThemeProperty themeProperty;

    /**
     * 打卡属性
     */
    public PostPunchProperty punchProperty;

    /**
     * 配图
     */
    public List<DetailImage> photos;

    /**
     * 语音
     */
    public List<Voice> voices;

    /**
     * 文字语音列表
     */
    public List<ShortAudio> shortAudioList;

    /**
     * 帖子种类,1表示置顶帖子
     */
    public int flag;

    /**
     * 操作标志位, 1-可执行删除操作
     */
    public int operateFlag;

    /** 分享链接 */
    public String shareUrl;

    /** 角色 */
    public @UserRole int role;

    /**
     * Leaves every field at its default, for callers that fill the public fields by hand.
     */
    public Post() {

    }

    /**
     * Each field is copied only when the message reports it present, so a missing field keeps this
     * object's Java default.
     */
    public Post(LZModelsPtlbuf.post post) {
        if (post.hasPostId()) {
            this.postId = post.getPostId();
        }
        if (post.hasStationId()) {
            this.stationId = post.getStationId();
        }
        if (post.hasCreateTime()) {
            this.createTime = post.getCreateTime();
        }
        // user is set only when both the outer userPlus and its inner user are present; otherwise
        // it stays null, which isMyPost treats as not my post.
        if (post.hasUser()) {
            LZModelsPtlbuf.userPlus userPlus = post.getUser();
            if (userPlus.hasUser()) {
                this.user = UserPlus.copyFrom(userPlus);
            }
        }
        if (post.hasType()) {
            this.type = post.getType();
        }
        if (post.hasIntro()) {
            this.intro = post.getIntro();
        }
        if (post.hasExProperty()) {
            this.exProperty = new PostExProperty(post.getExProperty());
        }
        if (post.hasExamineProperty()) {
            this.examineProperty = new PostExamineProperty(post.getExamineProperty());
        }
        if (post.hasThemeProperty()) {
            this.themeProperty = new PostThemeProperty(post.getThemeProperty());
        }
        if (post.hasPunchProperty()) {
            this.punchProperty = new PostPunchProperty(post.getPunchProperty());
        }
        // Lists are allocated only when the message has elements, so an empty list in the message
        // leaves photos, voices and shortAudioList null, not empty.
        if (post.getPhotosCount() > 0) {
            this.photos = new ArrayList<>();
            int photosCount = post.getPhotosCount();
            for (int i = 0; i < photosCount; i++) {
                this.photos.add(new DetailImage(post.getPhotos(i)));
            }
        }
        if (post.getVoicesCount() > 0) {
            List<LZModelsPtlbuf.voice> voiceList = post.getVoicesList();
            this.voices = new ArrayList<>();
            for (LZModelsPtlbuf.voice voice : voiceList) {
                voices.add(new Voice(voice));
            }
        }

        if (post.getShortAudioListCount() > 0) {
            List<LZModelsPtlbuf.shortAudio> shortAudioList = post.getShortAudioListList();
            this.shortAudioList = new ArrayList<>();
            for (LZModelsPtlbuf.shortAudio shortAudio : shortAudioList) {
                this.shortAudioList.add(new ShortAudio(shortAudio));
            }
        }

        if (post.hasFlag()) {
            this.flag = post.getFlag();
        }
        if (post.hasOperateFlag()) {
            this.operateFlag = post.getOperateFlag();
        }
        if (post.hasShareUrl()) {
            this.shareUrl = post.getShareUrl();
        }
        if (post.hasRole()) {
            this.role = post.getRole();
        }
    }

    /**
     * 是否是自己发布的贴子
     */
    public boolean isMyPost() {
        // A null user or a session that is not logged in gives false; otherwise the poster's
        // userId must equal the session uid.
        if (user != null) {
            SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
            if (sessionHelper.isLoggedIn() && user.user.userId == sessionHelper.getUid()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否有删除权限
     */
    public boolean canDelete() {
        // Masks the delete bit: operateFlag 3 gives 3 & 1 = 1, so true; 2 gives 2 & 1 = 0, so
        // false.
        return ((operateFlag & POST_RFLAG_CAN_DELETE) > 0);
    }

    /**
     * 好友动态卡片更新key值生成规则
     */
    public static String notificationFriendKey(long userId) {
        // Example: userId 42 yields "updateFriendTrendCardKey=42".
        return String.format("updateFriendTrendCardKey=%d", userId);
    }

    /**
     * 用户动态卡片更新key值生成规则
     */
    public static String notificationUserKey(long userId) {
        // Same pattern with a different prefix, so the friend and user keys for one id never
        // collide; userId 42 yields "updateUserTrendCardKey=42".
        return String.format("updateUserTrendCardKey=%d", userId);
    }

    /**
     * True only when examineProperty exists and its status is 1 or 2; a post without examine data
     * counts as neither deleted nor banned.
     */
    public boolean hasDeletedOrBanned() {
        return (examineProperty != null) && (examineProperty.status == 2
                || examineProperty.status == 1);
    }
}
