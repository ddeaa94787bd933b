/*
 * Holds one comment on a voice, special or playlist, filled either from a protobuf message through
 * fillDataFromPotobuf or from JSON through parseJson, with toJson writing a subset of the fields
 * back as JSON. Both fillers assign only the fields whose source value is present, so absent ones
 * keep their defaults or earlier values. Display helpers then read this state: flag drives the
 * laud checks, generalType the system check, commentEffect the cached text colour, and userRole
 * the badge URL list that checkUserRoleUrlList builds once on demand.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论类，通用评论 声音评论，专题评论，歌单评论
 */
@NBSInstrumented
public class GeneralComment {

    /**
     * Suffixes parseJson looks for inside a targetId string to pick type; they are tested in
     * voice, special, playlist order.
     */
    public static final String COMMENT_STRING_VOICE = "@voice";
    public static final String COMMENT_STRING_SPECIAL = "@special";
    public static final String COMMENT_STRING_PLAYLIST = "@playlist";

    public static final int SEND_STATUS_SENDING = 1;
    public static final int SEND_STATUS_FAIL = 2;
    public static final int SEND_STATUS_SUCCESS = 3;

    public static final int COMMENT_TYPE_FOR_SPECIAL = 2;
    public static final int COMMENT_TYPE_FOR_VOICE = 1;
    public static final int COMMENT_TYPE_FOR_PLAYLIST = 3;

    /**
     * setMyselfLaud stores exactly this value, while setMyselfUnlaud resets flag to 0, which also
     * clears any other bits it held.
     */
    public static final int LUAD_FLAG = 1;//是否赞过标识
    public static final int EXAMINE_STATUS_NORMAL = 0;    // 正常展示
    public static final int EXAMINE_STATUS_CLOSURE = 1;   // 封禁状态
    public static final int EXAMINE_STATUS_DELETE = 2;    // 已经删除

    public int type; // 1:声音评论 2:专题评论 3:歌单评论
    public long id;  // commentId 生成的评论id
    public long targetId;//评论对于的targetId,对于声音,targetId= voiceId
    public SimpleUser simpleUser;
    public UserRole userRole;
    public String content;
    public int createTime;
    public int laudCount;
    public long originId;
    public String originContent;
    public SimpleUser toUser;
    public int flag;
    public int generalType;
    public int floor;//楼层

    public String commentEffect;
    public String mFloorAndTime;
    /**
     * -1 means the colour is not resolved yet; getTextColor replaces it on the first call and
     * returns the cached value afterwards.
     */
    private int textColor = -1;

    public boolean isFromLocal = false;

    public List<String> userRoleUrlList;//身份标识,排在第一位的是主播、嘉宾标识
    public int sendStatus;
    public boolean showMoreView;

    /**
     * True when the lowest bit of flag is set; for example, flag 3 gives true and flag 2 gives
     * false.
     */
    public boolean isMyselfLaud() {
        return (flag & LUAD_FLAG) == 1;
    }

    public boolean isMyself() {
        return false;
    }

    public boolean isSystem() {
        // Tests the bit of value 8 in generalType, so generalType 9 counts as system and 7 does
        // not.
        return (generalType & 8) > 0;
    }

    public boolean isImage() {
        // True when either a server image (detailImage) or a locally picked media (baseMedia) is
        // attached.
        return detailImage != null || baseMedia != null;
    }

    public void setMyselfUnlaud() {
        flag = 0;
    }

    public void setMyselfLaud() {
        flag = LUAD_FLAG;
    }

    public SpannableStringBuilder mEllipsizeContent;//区域评论折叠后按不折叠时的总字数截取的富文本内容

    /**
     * A null message leaves the object untouched. Otherwise each field the message reports as
     * present is copied, user, image, role and levels are wrapped in app models, and hot is
     * overwritten with isHot even when nothing else is set.
     */
    public void fillDataFromPotobuf(LZModelsPtlbuf.generalComment generalComment, boolean isHot) {
        if (generalComment == null) {
            return;
        }
        id = generalComment.getId();
        targetId = generalComment.getId();
        if (generalComment.hasUser()) {
            simpleUser = new SimpleUser(generalComment.getUser());
        }
        if (generalComment.hasContent()) {
            content = generalComment.getContent();
        }
        if (generalComment.hasCreateTime()) {
            createTime = generalComment.getCreateTime();
        }
        if (generalComment.hasLaudedCount()) {
            laudCount = generalComment.getLaudedCount();
        }
        if (generalComment.hasOriginId()) {
            originId = generalComment.getOriginId();
        }
        if (generalComment.hasOriginContent()) {
            originContent = generalComment.getOriginContent();
        }
        if (generalComment.hasToUser()) {
            toUser = new SimpleUser(generalComment.getToUser());
        }
        if (generalComment.hasFlag()) {
            flag = generalComment.getFlag();
        }
        if (generalComment.hasType()) {
            generalType = generalComment.getType();
        }
        if (generalComment.hasFloor()) {
            floor = generalComment.getFloor();
        }
        if (generalComment.hasCommentEffect()) {
            commentEffect = generalComment.getCommentEffect();
        }
        if (generalComment.hasUserRole()) {
            userRole = new UserRole(generalComment.getUserRole());
        }
        if (generalComment.hasUserLevels()) {
            mUserNoZeroLevelList = UserLevel.createUserLevelList(generalComment.getUserLevels(), 1);
        }
        if (generalComment.hasImage()) {
            LZModelsPtlbuf.detailImage detailImage =generalComment.getImage();
            this.detailImage = new DetailImage(detailImage);
        }
        hot = isHot;
    }

    public List<UserLevel> mUserNoZeroLevelList;
    public DetailImage detailImage;
    public long upLoadImgId;
    public BaseMedia baseMedia;
    public int uuid;
    /**
     * Numeric ids arrive as strings and go through Long.parseLong. Any exception, including a null
     * cdata, is logged and ends parsing at that point, returning the item with only the fields
     * read so far. Only originId has its own catch, so a bad originId alone does not stop the
     * later fields.
     */
    public static GeneralComment parseJson(JSONObject cdata) {

        GeneralComment item = new GeneralComment();
        try {
            LogUtils.debug("GeneralComment parseJson =%s", cdata.toString());

            if (cdata.has("commentId")) {
                item.id = Long.parseLong(cdata.getString("commentId"));
            }

            if (cdata.has("user")) {
                item.simpleUser = SimpleUser.parseJson(cdata.getJSONObject("user"));
            }

            if (cdata.has("targetId")) {
                String theTargetId = cdata.getString("targetId");
                // Only ids carrying an "@" suffix are read: "123@special" gives targetId 123 and
                // type 2, while a bare "123" leaves targetId and type at 0.
                if (!TextUtils.isEmpty(theTargetId) && theTargetId.contains("@")) {
                    item.targetId = Long.parseLong(theTargetId.substring(0, theTargetId.indexOf("@")));
                    if (theTargetId.contains(COMMENT_STRING_VOICE)) {
                        item.type = 1;
                    } else if (theTargetId.contains(COMMENT_STRING_SPECIAL)) {
                        item.type = 2;
                    } else if (theTargetId.contains(COMMENT_STRING_PLAYLIST)) {
                        item.type = 3;
                    }
                }
            }

            if (cdata.has("content")) {
                item.content = cdata.getString("content");
            }

            if (cdata.has("createTime")) {
                // An unparsable createTime becomes 0 through parseInt instead of aborting the
                // whole parse.
                item.createTime = parseInt(cdata.getString("createTime"), 0);
            }

            if (cdata.has("toUser")) {
                item.toUser = SimpleUser.parseJson(cdata.getJSONObject("toUser"));
            }

            if (cdata.has("laudedCount")) {
                item.laudCount = cdata.getInt("laudedCount");
            }

            if (cdata.has("originId")) {
                try {
                    item.originId = Long.parseLong(cdata.getString("originId"));
                } catch (Exception e) {

                }
            }
            if (cdata.has("originContent")) {
                item.originContent = cdata.getString("originContent");
            }

            if (cdata.has("type")) {
                item.generalType = cdata.getInt("type");
            }
            if (cdata.has("floor")) {
                item.floor = cdata.getInt("floor");
            }
            if (cdata.has("commentEffect")) {
                item.commentEffect = cdata.getString("commentEffect");
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return item;
    }

    /**
     * Ids and counts are written as strings, the form parseJson reads. targetId is written without
     * an "@" suffix, so parseJson on this output leaves targetId and type at 0; type, floor and
     * commentEffect are not written.
     */
    public JSONObject toJson() {
        JSONObject cdata = new JSONObject();

        try {
            cdata.put("commentId", String.valueOf(id));
            if (simpleUser != null)
                cdata.put("user", simpleUser.toJson());

            cdata.put("targetId", String.valueOf(targetId));
            cdata.put("content", content);
            cdata.put("createTime", String.valueOf(createTime));
            if (toUser != null)
                cdata.put("toUser", toUser.toJson());
            cdata.put("laudedCount", String.valueOf(laudCount));
            cdata.put("originId", String.valueOf(originId));
            cdata.put("originContent", originContent);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return cdata;
    }

    public boolean isFollowGuide = false;


    /**
     * Parses commentEffect once, looking for a shape like {"android":{"textColor":N}}. textColor
     * is set to 0 before parsing, so a missing, empty or malformed effect caches 0 and is not
     * parsed again.
     */
    public int getTextColor() {
        if (textColor != -1) {
            return textColor;
        }
        this.textColor = 0;
        try {
            if (!TextUtils.isEmpty(commentEffect)) {
                JSONObject jsonObject = new JSONObject(commentEffect);
                JSONObject androidJsonObject = null;
                if (jsonObject.has("android")) {
                    androidJsonObject = jsonObject.getJSONObject("android");
                }
                if (androidJsonObject != null && androidJsonObject.has("textColor")) {
                    this.textColor = androidJsonObject.getInt("textColor");
                }
            }
        } catch (Exception e) {

        }
        return textColor;
    }

    /**
     * Overrides the cached colour; passing -1 makes the next getTextColor read commentEffect
     * again.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Builds userRoleUrlList only while it is null and userRole has at least one info. Badges of
     * roleType 1 or 2 are inserted at the front and all others appended, so infos [type 3 "a",
     * type 1 "b", type 2 "c"] give [c, b, a]. Empty URLs are skipped. Returns true only on the
     * call that builds the list.
     */
    public boolean checkUserRoleUrlList() {
        if (userRoleUrlList == null && userRole != null && userRole.infos != null && !userRole.infos.isEmpty() && userRole.infos.size() != 0) {
            userRoleUrlList = new ArrayList<>();
            for (RoleInfo roleInfo : userRole.infos) {
                String roleUrl = roleInfo.badgeUrl;
                LogUtils.debug("checkUserRoleUrlList roleUrl=%s", roleUrl);
                if (!TextUtils.isEmpty(roleUrl)) {
                    if (roleInfo.roleType != 2 && roleInfo.roleType != 1) {
                        userRoleUrlList.add(roleUrl);
                    } else {
                        userRoleUrlList.add(0, roleUrl);
                    }
                }
            }
            return true;
        }
        return false;
    }

    public int examineStatus = EXAMINE_STATUS_NORMAL;   // 审核状态

    // 解析失败时返回默认值
    public static int parseInt(String string, int default_value) {
        // A null string also lands in the catch, so parseInt(null, 0) returns 0.
        try {
            return Integer.parseInt(string);
        } catch (Exception e) {
        }
        return default_value;
    }

    public static String keyForNotificationCenter(long commentId) {
        // For example, commentId 42 gives "generalCommentIdForNotify=42".
        return "generalCommentIdForNotify=" + commentId;
    }

    /**
     * Set from isHot by fillDataFromPotobuf; parseJson does not touch it.
     */
    public boolean hot;
}
