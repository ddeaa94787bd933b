package com.dorvinia.lizhifm.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend on a third-party platform (Sina Weibo) as listed by ResponsePlatformUsers, which sends
 * each user as one JSON string. userId and relation describe the matching Lizhi account, if any.
 */
public class PlatformUser {
    /** Lizhi user name (empty when the friend has no Lizhi account). */
    public String name;
    /** Id, name and portrait URL on the third-party platform. */
    public String openId;
    public String openName;
    public String openPortrait;
    /** Lizhi user id; 0 when the friend has no Lizhi account. */
    public long userId;
    /** Relation flags from the server; bit 0 set means the current user already follows userId. */
    public int relation;
    public boolean isLiZhiUser;
    public boolean isFollowed;

    /**
     * Parses one entry of ResponsePlatformUsers.platformUsers. Keys: name, openId, openName,
     * openPortrait, userId, relation. A string that is not JSON gives a user with only openName
     * set to it, so the row can still be shown and invited.
     */
    public static PlatformUser createPlatformUserFromPbPlatUser(String json) {
        PlatformUser user = new PlatformUser();
        if (json == null) {
            return user;
        }
        try {
            JSONObject o = new JSONObject(json);
            user.name = o.optString("name", "");
            user.openId = o.optString("openId", "");
            user.openName = o.optString("openName", "");
            user.openPortrait = o.optString("openPortrait", "");
            user.userId = o.optLong("userId", 0L);
            user.relation = o.optInt("relation", 0);
        } catch (JSONException e) {
            user.openName = json;
        }
        user.isLiZhiUser = user.userId > 0;
        user.isFollowed = user.isLiZhiUser && (user.relation & 1) != 0;
        return user;
    }
}
